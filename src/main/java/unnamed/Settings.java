package unnamed;

/** Settings of the game and of the map being played. */
public class Settings {

    public static int effectLevel;
    public static int langId;
    // 3 is a bot map, where the player plays by itself; 4 a sea map
    public static int mapType;
    public static int tileSize = 24;

    /** The label over a character in state 99, in the language langId. */
    public static String label(int a) {
        // a indexes Texts.stateLabels directly.
        return Texts.stateLabels[a];
    }

    /** Tiles of type 0 and 2 are open; 1 is blocked and -1 lies outside the map. */
    public static boolean isBlocked(int tile) {
        // Only 0 and 2 are open; any other value, such as -1 or 5, is blocked.
        return tile != 0 && tile != 2;
    }

    /** Whether an actor standing on a tile of this type has to be pushed off it. */
    public static boolean isPassable(int tile) {
        // Answers the same as isBlocked: a tile that blocks is one an actor is pushed off.
        return isBlocked(tile);
    }
}
