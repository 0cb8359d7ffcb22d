package unnamed;

import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.Images;
import java.awt.Image;

/** The drawing of panels: their bar, title and texts, and the marks of their rows. */
public class Gfx {

    // Placeholder art: a check box, and marks of 10 x 10 (0 a cross, 2 a tick)
    public static Image checkBox = Images.load("/interface/checkbox.png");
    /**
     * The sheet is cut into 10 x 10 frames, and the frame index picks the mark.
     */
    public static SpriteFrame checkMark = new SpriteFrame(Images.load("/interface/marks.png"), 10, 10);
    /**
     * The disabled mark is the same object as checkMark.
     */
    public static SpriteFrame disabledMark = checkMark;
    public static SpriteFrame statusSprite;

    /** The panel's body, a rounded box x, y, w, h. */
    public static void drawBar(Graphics g, int x, int y, int w, int h) {
        g.setColor(0x402818);
        // The corners are rounded with 10 px arcs.
        g.fillRoundRect(x, y, w, h, 10, 10);
    }

    public static void drawText(Graphics g, String text, int x, int y, int anchor, byte layer, byte style) {
        // Every text is drawn in the normal font, whatever layer and style say.
        Fonts.normal.drawString(g, text, x, y, anchor);
    }

    public static void drawTitle(Graphics g, String text, int x, int y, int anchor, int style, int shadow) {
        // Titles always use the label font, with no shadow drawn.
        Fonts.label.drawString(g, text, x, y, anchor);
    }
}
