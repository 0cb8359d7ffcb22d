package unnamed;

/** A buff the server gives the player, lasting duration ms, shown by its icon on the item bar. */
public class Buff {

    public int duration;
    public int iconId;
    public short id;

    /**
     * The values are kept exactly as given, with no check on their range or sign.
     */
    public Buff(short id, int iconId, int duration) {
        this.id = id;
        this.iconId = iconId;
        this.duration = duration;
    }

    /** What a buff does to the player's figures is the server's part. */
    public void applyTo(Actor player) {
    }
}
