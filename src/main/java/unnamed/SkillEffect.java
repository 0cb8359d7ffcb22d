package unnamed;

/** A skill as it is used: its animation, the skill and what castSkill copies from its SkillInfo. */
public class SkillEffect extends Command {

    public boolean quickUse;
    public int actionId;
    public int element;
    public int manaCost;
    public int power;
    public int slotDelay;
    public short animId;
    public byte extraKind;
    public short extraA;
    public short extraB;

    public SkillEffect(short animId, short skillId) {
        this.animId = animId;
        this.skillId = skillId;
        // actionId starts as the animation id; HIT frames pass -1.
        actionId = animId;
    }

    /**
     * Sets all three extra fields together.
     */
    public void setExtra(byte kind, short a, short b) {
        extraKind = kind;
        extraA = a;
        extraB = b;
    }
}
