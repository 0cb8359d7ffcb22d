package unnamed;

/** The skill bar on the world screen, drawn from LocalPlayer.skillSlots each frame. */
public class SkillBar {

    /** Nothing to redo: the next frame draws the slots as they are. */
    public static void refresh() {
    }
}
