package unnamed;

import com.silvershield.haitacPW.Graphics;

/**
 * A screen of the game: the loop sends it keys, taps, updates and paints while it is the current
 * screen. Its soft-key commands stand in three places: 0 the middle (fire), 1 the right soft key
 * and 2 the left soft key.
 */
public class Resources implements CommandListener {

    /**
     * Shared by every screen.
     */
    public static Camera camera = new Camera();
    public Object activeList;
    public Panel activeTab;
    public Panel leftTab;
    public Panel prevTab;
    public Panel rightTab;
    public Resources previous;
    public Panel[] softKeys = new Panel[3];

    /** Makes this the current screen; prev is where Back returns to. */
    public void enter(Resources prev) {
        previous = prev;
        // From here on the loop sends its input and paints to this screen.
        GameState.currentScreen = this;
    }

    public void handleCommand(int cmd, int arg) {
    }

    public void handleInput() {
        // A key is consumed only when its place holds a command, so an empty place leaves the key
        // down.
        runSoftKey(5, 0);
        runSoftKey(41, 1);
        runSoftKey(40, 2);
    }

    private void runSoftKey(int key, int place) {
        if (GameState.keyDown[key] && softKeys[place] != null) {
            // Consumed before the command runs, so the press counts once.
            GameState.consumeKey(key);
            softKeys[place].execute();
        }
    }

    /** A tap on a soft-key label runs its command. */
    public void handleClick() {
        for (int place = 0; place < 3; place++) {
            if (GameState.touched && softKeys[place] != null && softKeys[place].isTapped()) {
                // Clearing touched means later places fail the check, so one tap runs at most one
                // command.
                GameState.touched = false;
                softKeys[place].execute();
            }
        }
    }

    public void draw(Graphics g) {
        for (int place = 0; place < 3; place++) {
            if (softKeys[place] != null) {
                softKeys[place].draw(g);
            }
        }
    }

    public void selectNextScreen() {
    }

    public void setScroll(int amount) {
    }

    public void update() {
    }
}
