package unnamed;

public class StandardMonster extends MonsterActor {

    public StandardMonster(short a, int b, int c, MonsterTemplate d) {
    }
}
