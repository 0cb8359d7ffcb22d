/*
 * Shows a scroll box of message text addressed to one recipient and lets the player send it. setup
 * fills in the recipient and the text, and showFrom makes this the current screen with the caller
 * as its back target. The loop then calls handleInput, update and draw: fire sends the text
 * through ServerConnection and empties the box.
 */
package unnamed;

import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.Screen;
import com.silvershield.haitacPW.ScrollBox;

/** The message box: a message to someone, typed in its box; fire sends it, the right soft key goes back. */
public class PopupScreen extends Resources {

    public String to = "";
    public ScrollBox text = new ScrollBox(Screen.centerX, 60, 200);

    public void setup(String to, String subject, String body, byte kind, boolean editable) {
        this.to = to;
        text.setTitle(to);
        text.setText(body);
    }

    public void showFrom(Resources from) {
        GameState.clearPopup();
        enter(from);
    }

    public void handleInput() {
        if (GameState.keyDown[5]) {
            GameState.consumeKey(5);
            ServerConnection.instance().sendMessage(to, text.getText());
            text.setText("");
        }
        // Key 41 is the right soft key; the screen behind is re-entered with its own back target,
        // so its Back chain stays as it was.
        if (GameState.keyDown[41]) {
            GameState.consumeKey(41);
            previous.enter(previous.previous);
        }
    }

    public void update() {
        text.update();
    }

    public void draw(Graphics g) {
        Fonts.label.drawString(g, Texts.messageTitle, Screen.centerX, 20, 2);
        text.draw(g);
        Panel.drawSoftKey(g, Texts.sendLabel, 0);
        Panel.drawSoftKey(g, Texts.backLabel, 1);
    }
}
