package unnamed;

import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;
import com.silvershield.haitacPW.Screen;

/**
 * A panel over the screen, and in its plainest form a labelled command: a label, a command id and
 * the listener that runs it, shown as a soft key once Ui.wrapPanel has placed it.
 */
public class Panel implements CommandListener {

    public Fonts font;
    public ObjectList buttons;
    public boolean closing;
    public int barWidth;
    public int focusButton;
    public int focusRow;
    public int frameInset;
    public int iconSize;
    public int openWidth;
    public int panelHeight;
    public int panelWidth;
    public int panelX;
    public int panelY;
    public String label;
    public int id;
    public CommandListener listener;
    public int place;

    public Panel() {
    }

    public Panel(String label, int id, CommandListener listener) {
        this.label = label;
        this.id = id;
        this.listener = listener;
    }

    public void handleCommand(int cmd, int arg) {
    }

    public void execute() {
        listener.handleCommand(id, 0);
    }

    /** Whether the last tap hit this soft key: the bottom band, one third of the width each. */
    public boolean isTapped() {
        int third = place == 2 ? 0 : place == 0 ? 1 : 2;
        return GameState.isInside(third * Screen.width / 3, Screen.height - 20, Screen.width / 3, 20);
    }

    public void draw(Graphics g) {
        drawSoftKey(g, label, place);
    }

    /** A soft-key label at the bottom: place 0 the middle, 1 the right, 2 the left. */
    public static void drawSoftKey(Graphics g, String label, int place) {
        int x = place == 2 ? 3 : place == 0 ? Screen.centerX : Screen.width - 3 - Fonts.label.stringWidth(label);
        Fonts.label.drawString(g, label, x, Screen.height - 16, place == 0 ? 2 : 0);
    }

    public void drawFooter(Graphics g) {
    }

    public void finishClosing() {
    }

    public void handleTouch() {
    }

    public void layoutPanel() {
    }

    public void open(int mode) {
    }

    public void setAnimation(int step, boolean closing) {
    }

    public void showMessage(String text) {
    }

    public void updateButtonFocus() {
    }

    public void updateLayout() {
    }

    public void updateTimers() {
    }
}
