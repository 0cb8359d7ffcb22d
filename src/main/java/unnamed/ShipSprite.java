package unnamed;

import com.silvershield.haitacPW.Graphics;

public class ShipSprite {

    public boolean ready;
    public int flagId;
    public short uid;

    public ShipSprite(short a, int b, int c, int d, byte e) {
    }

    public void animateWake() {
    }

    public void drawBack(Graphics a) {
    }

    public void drawFront(Graphics a) {
    }

    public void drawMiddle(Graphics a) {
    }

    public void moveTo(int a, int b, int c, byte d) {
    }

    public void resetOffset(int a, int b) {
    }

    public void setAppearance(short[] a, int b) {
    }

    public void spawnWake(int a, int b, int c, byte d, int e) {
    }

    public void tick() {
    }
}
