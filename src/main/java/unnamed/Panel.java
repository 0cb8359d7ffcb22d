package unnamed;

import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;
import com.silvershield.haitacPW.Screen;

/**
 * A panel over the world (Effects.panel while it is open), and in its plainest form a labelled
 * command: a label, a command id and the listener that runs it, shown as a soft key once
 * Ui.wrapPanel has placed it. An open panel widens from a bar in the middle and narrows again as
 * it closes; its footer shows its message and its buttons.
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
    public String message = "";
    // How fast the panel widens (negative: it narrows)
    public int animationStep;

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
        // Place 2 (left) takes the first third, 0 (middle) the second, 1 (right) the last; on a
        // 240-wide screen the middle key starts at x 80.
        int third = place == 2 ? 0 : place == 0 ? 1 : 2;
        return GameState.isInside(third * Screen.width / 3, Screen.height - 20, Screen.width / 3, 20);
    }

    public void draw(Graphics g) {
        drawSoftKey(g, label, place);
    }

    /** A soft-key label at the bottom: place 0 the middle, 1 the right, 2 the left. */
    public static void drawSoftKey(Graphics g, String label, int place) {
        // The right label is placed by its measured width so that it ends 3 pixels from the edge;
        // only the middle label uses anchor 2.
        int x = place == 2 ? 3 : place == 0 ? Screen.centerX : Screen.width - 3 - Fonts.label.stringWidth(label);
        Fonts.label.drawString(g, label, x, Screen.height - 16, place == 0 ? 2 : 0);
    }

    /** The message line and the buttons' band at the bottom of the panel. */
    public void drawFooter(Graphics g) {
        g.setColor(0x302010);
        // The footer is 40 high and inset 4 on each side, ending 4 pixels above the panel's
        // bottom.
        g.fillRect(panelX + 4, panelY + panelHeight - 44, panelWidth - 8, 40);
        Fonts.hint.drawString(g, message, panelX + panelWidth / 2, panelY + panelHeight - 42, 2);
    }

    /** Narrows the closing panel; once it is a bar again it is gone. */
    public void finishClosing() {
        // 20 pixels per update: a bar 200 wide takes 10 updates to reach 5 or less.
        barWidth -= 20;
        // The check on Effects.panel stops a panel that closes behind another from clearing the
        // newer one.
        if (barWidth <= 5 && Effects.panel == this) {
            Effects.panel = null;
        }
    }

    /** A tap on a button presses it. */
    public void handleTouch() {
        for (int i = 0; GameState.touched && buttons != null && i < buttons.size(); i++) {
            ((Button) buttons.get(i)).update();
        }
    }

    public void layoutPanel() {
        // Starts as the 5-pixel bar that finishClosing stops at.
        barWidth = 5;
        message = "";
        focusRow = 0;
    }

    /** Shows the panel over the world. */
    public void open(int mode) {
        closing = false;
        Effects.panel = this;
    }

    /** From now on the panel widens by -step each update (narrows for a positive step). */
    public void setAnimation(int step, boolean closing) {
        // The step is scaled by 10: step -1 widens by 10 each update, step 2 narrows by 20.
        animationStep = -step * 10;
        this.closing = closing;
    }

    public void showMessage(String text) {
        message = text;
    }

    public void updateButtonFocus() {
        for (int i = 0; buttons != null && i < buttons.size(); i++) {
            ((Button) buttons.get(i)).focused = focusRow == 3 && i == focusButton;
        }
    }

    /** The buttons stand side by side in the footer. */
    public void updateLayout() {
        for (int i = 0; buttons != null && i < buttons.size(); i++) {
            Button button = (Button) buttons.get(i);
            // Buttons split the width evenly: two buttons in a 300-wide panel sit 100 and 200 past
            // panelX.
            button.x = panelX + panelWidth * (i + 1) / (buttons.size() + 1);
            button.y = panelY + panelHeight - 24;
        }
    }

    public void update() {
        updateTimers();
        if (closing) {
            // When closing, updateTimers does not widen, so only finishClosing changes barWidth.
            finishClosing();
        }
    }

    public void updateTimers() {
        if (!closing && barWidth < panelWidth) {
            // Capped at panelWidth so the last step cannot overshoot; a step of 0 or less never
            // widens.
            barWidth = Math.min(panelWidth, barWidth + animationStep);
        }
    }
}
