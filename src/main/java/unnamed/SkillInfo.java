package unnamed;

public class SkillInfo extends Item {

    public int castTime;
    public int cooldownId;
    public int element;
    public int manaCost;
    public int maxTargets;
    public int power;
    public int range;
    public int slotDelay;
    public int targetKind;
    public short animId;

    public static SkillInfo get(int a) {
        return null;
    }
}
