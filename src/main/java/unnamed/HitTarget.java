package unnamed;

/** An actor an action hits: its id and kind, and the damage done to it. */
public class HitTarget {

    public short uid;
    public byte kind;
    public int damage;

    public HitTarget(short uid, byte kind) {
        this.uid = uid;
        this.kind = kind;
    }

    public void setDamage(int damage, int hpLeft, int flags) {
        this.damage = damage;
    }
}
