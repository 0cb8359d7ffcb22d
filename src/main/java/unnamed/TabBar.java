package unnamed;

/** The inventory's row of tabs, which it draws each frame as they are. */
public class TabBar {

    /**
     * Does nothing; the tabs need no layout step.
     */
    public void layout() {
    }
}
