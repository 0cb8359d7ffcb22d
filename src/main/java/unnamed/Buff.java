package unnamed;

public class Buff {

    public int duration;
    public int iconId;
    public short id;

    public void applyTo(Actor a) {
    }
}
