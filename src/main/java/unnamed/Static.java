package unnamed;

/** The registry of loaded game classes, by the number each one registers under. */
public class Static {

    public static boolean[] loaded = new boolean[128];

    public static void regClass(int id) {
        // The id must be 0 to 127; any other id throws ArrayIndexOutOfBoundsException.
        loaded[id] = true;
    }
}
