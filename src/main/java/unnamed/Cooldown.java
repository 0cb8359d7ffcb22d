package unnamed;

public class Cooldown {

    public byte kind;
    public int duration;
    public int remaining;
    public long lastUpdate;

    public boolean isReady() {
        return false;
    }

    public static Cooldown get(int a) {
        return null;
    }
}
