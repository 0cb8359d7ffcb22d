package unnamed;

public class SkillEffect {

    public boolean quickUse;
    public int actionId;
    public int castTime;
    public int cooldownId;
    public int element;
    public int manaCost;
    public int power;
    public int range;
    public int slotDelay;
    public short skillId;

    public SkillEffect(short a, short b) {
    }

    public void setExtra(byte a, short b, short c) {
    }
}
