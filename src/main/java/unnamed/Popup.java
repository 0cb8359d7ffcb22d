package unnamed;

import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;
import com.silvershield.haitacPW.ScrollBox;

public class Popup implements CommandListener {

    public Button cancelTarget;
    public Button defaultButton;
    public Button escapeTarget;
    public Button focused;
    public Popup subPopup;
    public ScrollBox input;
    public int height;
    public int left;
    public int rowHeight;
    public int top;
    public int width;

    public Popup(byte a) {
    }

    public void handleCommand(int cmd, int arg) {
    }

    public void drawDialog(Graphics a) {
    }

    public void drawPanel(Graphics a, int b, int c, int d, int e, int f) {
    }

    public void handleTouch() {
    }

    public void insertComponents(int a, ObjectList b) {
    }

    public void onEnter(Resources a) {
    }

    public void switchTo(Popup a) {
    }

    public void updateKeys() {
    }

    public void updateTimers() {
    }
}
