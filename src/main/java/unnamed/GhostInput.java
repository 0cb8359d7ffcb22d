package unnamed;

/** A skill key pressed as a ghost. */
public class GhostInput {

    /**
     * The slot of the skill key, which is 0 until set.
     */
    public int slot;
}
