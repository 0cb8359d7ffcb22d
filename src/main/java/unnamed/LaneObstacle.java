package unnamed;

/** A rock in a lane of the race, at x along the race and width px long. */
public class LaneObstacle {

    public int lane;
    public int width;
    public int x;

    /**
     * x is measured along the race. draw subtracts LaneRace.scrollX to place it on screen.
     */
    public LaneObstacle(int lane, int x, int width) {
        this.lane = lane;
        this.x = x;
        this.width = width;
    }
}
