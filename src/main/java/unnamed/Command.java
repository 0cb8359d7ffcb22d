package unnamed;

public class Command {

    public boolean skillLevel;
    public int chainStep;
    public int cooldown;
    public int id;
    public int mode;
    public int range;
    public int speed;
    public int targetX;
    public int targetY;
    public short skillType;

    public void start() {
    }
}
