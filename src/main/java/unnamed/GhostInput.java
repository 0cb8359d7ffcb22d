package unnamed;

public class GhostInput {

    public int slot;

    public GhostInput() {
    }
}
