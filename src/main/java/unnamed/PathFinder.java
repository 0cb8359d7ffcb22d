/*
 * nextStep returns 0 on every call, and the class has no state.
 */
package unnamed;

public class PathFinder {

    public int nextStep() {
        return 0;
    }
}
