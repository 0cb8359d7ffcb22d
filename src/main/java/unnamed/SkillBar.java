package unnamed;

public class SkillBar {

    public static void refresh() {
    }
}
