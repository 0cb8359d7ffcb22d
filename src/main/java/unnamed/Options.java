/*
 * Holds one static flag, markerHidden, shared by the whole program.
 */
package unnamed;

public class Options {

    public static boolean markerHidden;
}
