/*
 * Static state: the focused character and the open panel, whose presence stops world input.
 */
package unnamed;

public class Effects extends Painter {

    public static Actor focused;
    public static Panel panel;
    public static int listOffset;

    /**
     * Returns false for every value.
     */
    public static boolean isBlocked(byte a) {
        return false;
    }
}
