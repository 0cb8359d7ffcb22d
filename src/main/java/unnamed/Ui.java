package unnamed;

import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.Images;
import java.awt.Image;

public class Ui {

    public static Hud hud;
    // Placeholder art for the name bar
    public static Image barSheet = Images.load("/interface/bar.png");
    public static SpriteFrame borderFrame;

    /**
     * Places a copy of the command on soft key "place" of the screen that listens to it (0 the
     * middle, 1 the right soft key, 2 the left one) and returns the copy.
     */
    public static Panel wrapPanel(Panel panel, int place) {
        // The copy keeps the label, id and listener; the passed panel itself is left as it was.
        Panel placed = new Panel(panel.label, panel.id, panel.listener);
        placed.place = place;
        ((Resources) panel.listener).softKeys[place] = placed;
        return placed;
    }

    public static void drawText(Graphics g, String text, int x, int y, int anchor, byte layer) {
        // Every text drawn here uses Fonts.small; the styled form uses Fonts.label.
        Fonts.small.drawString(g, text, x, y, anchor);
    }

    public static void drawTextStyled(Graphics g, String text, int x, int y, int anchor, byte layer, int style) {
        Fonts.label.drawString(g, text, x, y, anchor);
    }
}
