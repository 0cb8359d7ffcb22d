package unnamed;

/** A place of the skill bar: a skill or an item. */
public class Slot {

    public Item item;
    public SkillEffect skill;

    public void setItem(Item item) {
        this.item = item;
    }

    /**
     * Item and skill are held separately; setting one leaves the other as it was.
     */
    public void setSkill(SkillEffect skill, int delay) {
        this.skill = skill;
    }
}
