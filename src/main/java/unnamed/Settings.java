package unnamed;

public class Settings {

    public static int effectLevel;
    public static int langId;
    public static int mapType;
    public static int tileSize;

    public static String label(int a) {
        return null;
    }

    public static boolean isBlocked(int a) {
        return false;
    }

    public static boolean isPassable(int a) {
        return false;
    }
}
