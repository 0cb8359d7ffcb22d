package unnamed;

import com.silvershield.haitacPW.Images;

public class SpriteBank {

    // Placeholder art for the ghost
    public static SpriteFrame ghostSprite = new SpriteFrame(Images.load("/sprites/ghost.png"), 16, 24);

    /** The command shown next in the soft key's place: the one just shown stays. */
    public static Button nextCommand(Button a, int b) {
        // Always returns the given button.
        return a;
    }

    /** The icon of a sprite id: the placeholder /sprites/icon.png for every id. */
    public static SpriteRef find(short id) {
        SpriteRef ref = new SpriteRef();
        // Each call builds a new SpriteRef and frame. The id does not change the result.
        ref.frame = new SpriteFrame(Images.load("/sprites/icon.png"), 12, 12);
        return ref;
    }
}
