package unnamed;

/**
 * What a monster's action does at its goals (Painter.startPath): the effect shown at each. The
 * idle action has none, and only lets its goals go.
 */
public class PathNode {

    public short effectId;

    /**
     * An effect id of 0 makes Painter.startPath skip all of the node's goals.
     */
    public PathNode(short effectId) {
        this.effectId = effectId;
    }
}
