package unnamed;

/** A monster that wanders freely, turning to what it is after when it stops. */
public class SpecialMonster extends StandardMonster {

    public SpecialMonster(short uid, int x, int y, MonsterTemplate template) {
        super(uid, x, y, template);
    }

    public void roam() {
        // Roaming is StandardMonster's plain wandering.
        wander();
    }
}
