package unnamed;

/** An actor an action hits: its id and kind, and the hp it has left after the hit (damage). */
public class HitTarget {

    public short uid;
    public byte kind;
    public int damage;

    public HitTarget(short uid, byte kind) {
        this.uid = uid;
        this.kind = kind;
    }

    public void setDamage(int amount, int hpLeft, int flags) {
        // damage keeps the hp left after the hit, not the amount dealt.
        damage = hpLeft;
    }
}
