package unnamed;

import com.silvershield.haitacPW.ObjectList;

public class GameScreen implements CommandListener {

    public Item selected;
    public Popup popup;
    public int key;
    public int screenId;

    public GameScreen(String a, ObjectList b, int c, int d) {
    }

    public void handleCommand(int a, int b) {
    }
}
