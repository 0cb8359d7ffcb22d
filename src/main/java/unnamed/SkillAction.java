package unnamed;

import com.silvershield.haitacPW.ObjectList;

public class SkillAction extends Projectile {

    public SkillAction(Actor a, ObjectList b, SkillEffect c) {
        super(a, b, null);
    }
}
