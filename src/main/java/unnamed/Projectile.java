package unnamed;

import com.silvershield.haitacPW.ObjectList;

/**
 * The action an actor runs now (Actor.currentAction): a move into range of its targets and what
 * follows it, stepped by its owner until finished. A monster's action names the node it starts
 * from and the goals it is after.
 */
public class Projectile extends MoveController {

    public PathNode start;

    /**
     * The monster form. The target is the actor of the first goal; a null first goal leaves target
     * null.
     */
    public Projectile(Actor owner, ObjectList goals, PathNode start) {
        path = goals;
        this.start = start;
        HitTarget first = (HitTarget) goals.get(0);
        target = first == null ? null : Actor.findActor(first.uid, first.kind);
    }

    public Projectile(Actor owner, ObjectList targets, Command command) {
        super(owner, targets, command);
    }

    public void cancel() {
        // Only marks it finished; the owner stops stepping it.
        finished = true;
    }
}
