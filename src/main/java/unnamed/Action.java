package unnamed;

/** A skill another player uses on what it attacks, from within 48 px. */
public class Action extends SkillEffect {

    public Action(short animId, short skillId) {
        super(animId, skillId);
        // The reach, in px, from which another player uses this skill.
        range = 48;
    }
}
