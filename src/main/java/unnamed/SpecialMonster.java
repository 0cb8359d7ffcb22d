package unnamed;

public class SpecialMonster extends MonsterActor {

    public SpecialMonster(short a, int b, int c, MonsterTemplate d) {
    }
}
