package unnamed;

import com.silvershield.haitacPW.Graphics;

/**
 * The mount of another player: it carries its rider, or stands where it was released until the
 * rider with its id comes back for it.
 */
public class Companion {

    public short id;
    public int x;
    public int y;
    public int facing;
    public int radius = 16;
    public boolean released;
    public int width = 32;
    public int height = 12;

    public Companion(short id, int x, int y, int frame, byte facing) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.facing = facing;
    }

    /** On sea maps it moves by the rider's velocity. */
    public void setDestination(int velX, int velY) {
        x += velX;
        y += velY;
    }

    public void setSize(int width, int height) {
        // A zero or negative size is ignored and the old size stays.
        if (width > 0 && height > 0) {
            this.width = width;
            this.height = height;
        }
    }

    public void draw(Graphics g) {
        g.setColor(0x805020);
        // x is the middle and y the bottom, so the box rises height px above y.
        g.fillRoundRect(x - width / 2, y - height, width, height, 6, 6);
    }
}
