package unnamed;

import java.util.Random;

/** Random numbers and whole-degree trigonometry scaled by 1000. */
public class MathUtil {

    public static Random random = new Random();

    /** Whether the hulls (36 x 12 at their offsets) of the two ships overlap. */
    public static boolean overlaps(ShipSprite a, ShipSprite b) {
        return abs(a.x + a.offsetX - b.x - b.offsetX) < 36 && abs(a.y + a.offsetY - b.y - b.offsetY) < 12;
    }

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    /** The direction of (dx, dy) in degrees 0 to 359, 0 along +x and 90 along +y. */
    public static int angle(int dx, int dy) {
        return normalize((int) Math.round(Math.toDegrees(Math.atan2(dy, dx))));
    }

    public static int cos(int degrees) {
        // cos(60) is 500 and cos(90) is 0.
        return (int) Math.round(Math.cos(Math.toRadians(degrees)) * 1000);
    }

    public static int sin(int degrees) {
        return (int) Math.round(Math.sin(Math.toRadians(degrees)) * 1000);
    }

    public static int normalize(int degrees) {
        // Java's % keeps the sign of the dividend, so adding 360 before the second % maps -90 to
        // 270 and 450 to 90.
        return (degrees % 360 + 360) % 360;
    }

    /** 0 to n - 1. */
    public static int random(int n) {
        // n must be at least 1, since nextInt rejects a bound of 0 or less.
        return random.nextInt(n);
    }

    /** low to high - 1. */
    public static int randomBetween(int low, int high) {
        return low + random(high - low);
    }

    /** -n + 1 to n - 1. */
    public static int randomSigned(int n) {
        // For n = 3, random(5) gives 0 to 4, which becomes -2 to 2.
        return random(2 * n - 1) - n + 1;
    }
}
