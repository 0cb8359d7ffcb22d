package unnamed;

public class LaneObstacle {

    public int lane;
    public int width;
    public int x;
}
