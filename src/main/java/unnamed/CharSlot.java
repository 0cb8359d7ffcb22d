package unnamed;

import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;

/** A preview figure of a character class on the creation screen. */
public class CharSlot extends Actor {

    public Object icon;
    public Panel tooltip;
    public int frameSize;
    public int spacing;
    public short partC;
    public short partD;

    public CharSlot(short uid, byte slotIndex, String name, int x, int y) {
        this.uid = uid;
        this.slotIndex = slotIndex;
        this.name = name;
        posX = x;
        posY = y;
    }

    /** The figure twice the size, standing at y in the middle of the width; it breathes. */
    public void drawBody(Graphics g, int width, int y, int frame, boolean large) {
        // The figure is doubled only when large is true; otherwise it is drawn at normal size.
        int scale = large ? 2 : 1;
        // The bob adds 0 or 1 px: animTick / 100 % 2 is 1 for 150 and 0 for 250.
        drawFigure(g, sheet, partA, partB, width / 2, y - 26 * scale - animTick / 100 % 2, scale);
    }

    public void drawName(Graphics g, int width) {
        // The name is centred on the width, 70 px above posY.
        Fonts.label.drawString(g, name, width / 2, posY - 70, 2);
    }
}
