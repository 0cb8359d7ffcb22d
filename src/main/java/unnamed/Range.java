package unnamed;

public class Range {

    /** The value kept within 0 and max, or wrapped round when wrap is set. */
    public static int clamp(int value, int max, boolean wrap) {
        // Both ends are inclusive. With wrap, -1 and max 5 give 5, and 6 gives 0.
        if (value < 0) {
            return wrap ? max : 0;
        }
        if (value > max) {
            return wrap ? 0 : max;
        }
        return value;
    }
}
