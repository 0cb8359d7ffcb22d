package unnamed;

public class MonsterTemplate {

    public boolean loaded;
    public int variant;
    public long requestTime;

    public MonsterTemplate(int a) {
    }
}
