package unnamed;

/** The time left, in ms, until what uses this cooldown id can be used again; kept in LocalPlayer.buffTable. */
public class Cooldown {

    public byte kind;
    public int duration;
    public int remaining;
    public long lastUpdate;

    /**
     * A fresh cooldown has remaining 0, so it is ready.
     */
    public boolean isReady() {
        return remaining <= 0;
    }

    public static Cooldown get(int id) {
        // The entry is keyed by the id written as a string, so the same number always finds the
        // same entry.
        Cooldown cooldown = (Cooldown) LocalPlayer.buffTable.get("" + id);
        if (cooldown == null) {
            // A missing id is created on first use, so get never returns null.
            LocalPlayer.buffTable.put("" + id, cooldown = new Cooldown());
        }
        return cooldown;
    }
}
