package unnamed;

/** What the server tells of a kind of monster; loaded once its reply has arrived. */
public class MonsterTemplate {

    public int id;
    /**
     * False until the reply has filled the fields below; the constructor sets only the id.
     */
    public boolean loaded;
    public int variant;
    public long requestTime;
    public int hp;
    public int range;
    public int moveRange;
    public int waitTicks;
    public int respawnDelay;
    public int speed;
    // 1: the kind is elite, and its monsters emit their effect
    public int elite;

    public MonsterTemplate(int id) {
        this.id = id;
    }
}
