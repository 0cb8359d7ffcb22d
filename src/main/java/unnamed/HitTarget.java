package unnamed;

public class HitTarget {

    public byte kind;
    public int damage;
    public short uid;

    public HitTarget(short a, byte b) {
    }

    public void setDamage(int a, int b, int c) {
    }
}
