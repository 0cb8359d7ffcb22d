package unnamed;

public class SpriteBank {

    public static SpriteFrame ghostSprite;

    public static Button nextCommand(Button a, int b) {
        return null;
    }

    public static SpriteRef find(short a) {
        return null;
    }
}
