package unnamed;

import com.silvershield.haitacPW.Graphics;
import java.awt.Image;

public class Ui {

    public static Hud hud;
    public static Image barSheet;
    public static SpriteFrame borderFrame;

    /**
     * Places a copy of the command on soft key "place" of the screen that listens to it (0 the
     * middle, 1 the right soft key, 2 the left one) and returns the copy.
     */
    public static Panel wrapPanel(Panel panel, int place) {
        Panel placed = new Panel(panel.label, panel.id, panel.listener);
        placed.place = place;
        ((Resources) panel.listener).softKeys[place] = placed;
        return placed;
    }

    public static void drawText(Graphics g, String text, int x, int y, int anchor, byte layer) {
    }

    public static void drawTextStyled(Graphics g, String text, int x, int y, int anchor, byte layer, int style) {
    }
}
