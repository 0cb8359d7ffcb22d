/*
 * Delegates random draws to MathUtil's random and randomBetween; aligned answers false for any
 * pair.
 */
package unnamed;

public class Rng extends MathUtil {

    public static boolean aligned(Companion a, Companion b) {
        return false;
    }

    public static int nextInt(int n) {
        return random(n);
    }

    public static int range(int low, int high) {
        return randomBetween(low, high);
    }
}
