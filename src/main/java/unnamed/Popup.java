package unnamed;

import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;
import com.silvershield.haitacPW.Screen;
import com.silvershield.haitacPW.ScrollBox;

/**
 * A popup over the current screen (GameState.currentPopup while it is shown): in its plainest
 * form a dialog of a title, text lines, maybe a text input, and buttons. Left and right move the
 * focus over the buttons, fire presses the focused one, the right soft key (escape) leaves.
 */
public class Popup implements CommandListener {

    public Button cancelTarget;
    public Button defaultButton;
    public Button escapeTarget;
    public Button focused;
    public Popup subPopup;
    public ScrollBox input;
    public int height = 110;
    public int left;
    public int rowHeight;
    public int top;
    public int width = 200;
    public String title = "";
    public ObjectList lines = new ObjectList();
    public ObjectList buttons = new ObjectList();
    public int focusButton;

    public Popup(byte id) {
        // Centred using the initial 200 x 110 size, since field initialisers run first; changing
        // width or height later does not move the popup.
        left = Screen.centerX - width / 2;
        top = Screen.centerY - height / 2;
    }

    public void handleCommand(int cmd, int arg) {
    }

    /** Shows this popup over the screen. */
    public void onEnter(Resources screen) {
        GameState.currentPopup = this;
    }

    public void switchTo(Popup popup) {
        // null closes the current popup instead of showing another.
        if (popup == null) {
            GameState.clearPopup();
        } else {
            popup.onEnter(GameState.currentScreen);
        }
    }

    public void insertComponents(int index, ObjectList components) {
    }

    public void drawPanel(Graphics g, int x, int y, int w, int h, int fullHeight) {
        g.setColor(0x402818);
        g.fillRoundRect(x, y, w, h, 10, 10);
    }

    /** A dialog of the title, the buttons (those not null) and maybe a text input. */
    public static Popup dialog(String title, ObjectList choices) {
        Popup dialog = new Popup((byte) 0);
        dialog.title = title;
        for (int i = 0; i < choices.size(); i++) {
            // Entries that are neither a Button nor a SlotInfo are skipped, nulls among them.
            if (choices.get(i) instanceof Button) {
                dialog.buttons.add(choices.get(i));
            } else if (choices.get(i) instanceof SlotInfo) {
                SlotInfo row = (SlotInfo) choices.get(i);
                dialog.lines.add(row.label + ": " + row.description);
            }
        }
        // The dialog is already shown when it is returned.
        dialog.onEnter(GameState.currentScreen);
        return dialog;
    }

    public void drawDialog(Graphics g) {
        drawPanel(g, left, top, width, height, height);
        Fonts.label.drawString(g, title, Screen.centerX, top + 6, 2);
        for (int i = 0; i < lines.size(); i++) {
            Fonts.normal.drawString(g, (String) lines.get(i), left + 8, top + 24 + 14 * i, 0);
        }
        if (input != null) {
            input.draw(g);
        }
        for (int i = 0; i < buttons.size(); i++) {
            Button button = (Button) buttons.get(i);
            // Buttons are laid out again on every draw: two buttons in the 200 width sit at left +
            // 66 and left + 133.
            button.x = left + width * (i + 1) / (buttons.size() + 1);
            button.y = top + height - Button.buttonHeight - 6;
            button.focused = i == focusButton;
            button.draw(g, button.x, button.y);
        }
    }

    public void handleInput() {
        // Only one of left and right is taken per call, and the focus stays within the buttons.
        if (GameState.isKeyDown(0) && focusButton > 0) {
            focusButton--;
        } else if (GameState.isKeyDown(2) && focusButton < buttons.size() - 1) {
            focusButton++;
        }
        // Both arrow keys are consumed even when the focus could not move.
        GameState.consumeKey(0);
        GameState.consumeKey(2);
        if (GameState.keyDown[5]) {
            GameState.clearKey(5);
            Button button = (Button) buttons.get(focusButton);
            // Fire presses the focused button; a null entry is skipped.
            if (button != null) {
                button.press();
            }
        }
        // Escape is checked after fire, so both can act in the same call.
        updateKeys();
    }

    /** Escape leaves through its target, or closes the popup. */
    public void updateKeys() {
        if (GameState.keyDown[41]) {
            GameState.consumeKey(41);
            if (escapeTarget != null) {
                // The escape target's action decides what follows; the popup is not cleared here.
                escapeTarget.activate();
            } else {
                GameState.clearPopup();
            }
        }
    }

    /** A tap presses a button, or the one placed in the title bar (focused) in touch mode. */
    public void handleTouch() {
        for (int i = 0; GameState.touched && i < buttons.size(); i++) {
            ((Button) buttons.get(i)).update();
        }
        // The focused button is updated after the list, even when it is one of the buttons.
        if (GameState.touched && focused != null) {
            focused.update();
        }
    }

    public void updateTimers() {
        if (input != null) {
            input.update();
        }
    }
}
