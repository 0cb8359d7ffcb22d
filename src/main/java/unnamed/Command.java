package unnamed;

/**
 * What an actor is to do when MoveController has brought it there: mode 0 approaches the target,
 * 2 walks to (targetX, targetY), 3 acts where it stands; the skill sent, its range, and the
 * cooldown it starts.
 */
public class Command {

    public boolean skillLevel;
    public int chainStep;
    public int cooldown;
    public int cooldownId;
    /**
     * Only modes 0, 2 and 3 are described. targetX and targetY give the walk goal of mode 2.
     */
    public int mode;
    public int range;
    public int speed;
    public int targetX;
    public int targetY;
    public short skillId;

    public void start() {
    }
}
