/*
 * Every method here has an empty body, so calling any of them draws nothing and changes no state.
 */
package unnamed;

import com.silvershield.haitacPW.Graphics;

public class Hud {

    public void drawBars(Graphics a) {
    }

    public void drawFrame(int a, int b, int c, int d, int e, Graphics f) {
    }

    public void drawMenu(Graphics a) {
    }

    public void drawTip(Graphics a) {
    }

    public void refresh() {
    }
}
