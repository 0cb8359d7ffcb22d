package unnamed;

/**
 * A skill of the player, as the server lists it in LocalPlayer.skillList: itemId is the skill,
 * category its type (2 support), slot at least 0 once learned, castTime the time until it can be
 * used again.
 */
public class SkillInfo extends Item {

    public int castTime;
    public int element;
    public int manaCost;
    public int maxTargets;
    public int power;
    public int range;
    public int slotDelay;
    public int targetKind;
    public short animId;

    /**
     * Linear search: the first match wins, and null means the player has no such skill.
     */
    public static SkillInfo get(int id) {
        for (int i = 0; i < LocalPlayer.skillList.size(); i++) {
            SkillInfo skill = (SkillInfo) LocalPlayer.skillList.get(i);
            if (skill.itemId == id) {
                return skill;
            }
        }
        return null;
    }
}
