package unnamed;

import com.silvershield.haitacPW.ObjectList;

/** The player's skill: it walks into range of the first target, then is sent. */
public class SkillAction extends Projectile {

    public SkillAction(Actor player, ObjectList targets, SkillEffect effect) {
        // Goes through Projectile's command form, so MoveController handles the walk into range.
        super(player, targets, effect);
    }
}
