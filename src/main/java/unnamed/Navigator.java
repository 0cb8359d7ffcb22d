package unnamed;

import com.silvershield.haitacPW.GameMidlet;

public class Navigator {

    /** Back from a screen that has no screen before it leaves the game. */
    public void goBack() {
        // Clearing this flag is how the game is left.
        GameMidlet.running = false;
    }
}
