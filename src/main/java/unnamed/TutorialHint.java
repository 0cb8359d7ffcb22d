/*
 * show has an empty body, so calling it changes no state.
 */
package unnamed;

public class TutorialHint {

    public static void show(boolean a) {
    }
}
