package unnamed;

import com.silvershield.haitacPW.Graphics;
import java.awt.Image;

public class Gfx {

    public static Image checkBox;
    public static SpriteFrame checkMark;
    public static SpriteFrame disabledMark;
    public static SpriteFrame statusSprite;

    public static void drawBar(Graphics a, int b, int c, int d, int e) {
    }

    public static void drawText(Graphics a, String b, int c, int d, int e, byte f, byte g) {
    }

    public static void drawTitle(Graphics a, String b, int c, int d, int e, int f, int g) {
    }
}
