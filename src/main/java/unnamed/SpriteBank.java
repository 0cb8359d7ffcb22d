package unnamed;

import com.silvershield.haitacPW.Images;

public class SpriteBank {

    public static SpriteFrame ghostSprite;

    public static Button nextCommand(Button a, int b) {
        return null;
    }

    /** The icon of a sprite id: the placeholder /sprites/icon.png for every id. */
    public static SpriteRef find(short id) {
        SpriteRef ref = new SpriteRef();
        ref.frame = new SpriteFrame(Images.load("/sprites/icon.png"), 12, 12);
        return ref;
    }
}
