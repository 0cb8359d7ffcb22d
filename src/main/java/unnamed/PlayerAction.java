package unnamed;

/** Something the player is to do to an actor, queued by GameState.queue. */
public class PlayerAction {

    public Actor target;

    /**
     * Replaces any earlier target; null is kept as given.
     */
    public void setTarget(Actor target) {
        this.target = target;
    }
}
