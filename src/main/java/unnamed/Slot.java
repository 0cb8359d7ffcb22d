package unnamed;

public class Slot {

    public Item item;
    public SkillEffect skill;

    public Slot() {
    }

    public void setItem(Item a) {
    }

    public void setSkill(SkillEffect a, int b) {
    }
}
