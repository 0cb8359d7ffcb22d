/*
 * Two static counters shared across the game, both starting at zero.
 */
package unnamed;

public class Counters {

    public static int comboTicks;
    public static int skillSequence;
}
