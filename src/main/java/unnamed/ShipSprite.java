package unnamed;

import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;

/**
 * The ship that carries an actor on a sea map: a hull under its owner, a bow in front of it, and
 * a wake of foam spots behind that fade away. The stand-in for the ship sprites: plain shapes.
 */
public class ShipSprite {

    public boolean ready;
    public int flagId;
    public short uid;
    public int x;
    public int y;
    public int facing;
    // Where the hull stands off its owner
    public int offsetX;
    public int offsetY;
    public int rock;
    // Foam spots {x, y, age}
    public ObjectList wake = new ObjectList();
    public int color = 0x8A5A2A;

    public ShipSprite(short uid, int x, int y, int frame, byte facing) {
        this.uid = uid;
        moveTo(x, y, frame, facing);
    }

    public void moveTo(int x, int y, int frame, byte facing) {
        this.x = x;
        this.y = y;
        this.facing = facing;
    }

    /** A ship that turns rocks for a moment. */
    public void animateWake() {
        // Counts down one per tick. The hull is lifted rock / 2 pixels: 2, then 1, 1, 0.
        rock = 4;
    }

    /** A foam spot at (x + dx, y + dy), beside or behind a ship facing that way. */
    public void spawnWake(int x, int y, int dx, byte facing, int dy) {
        // Starts at age 0, 14 pixels to the right for facing 0 and 14 to the left otherwise, plus
        // 4 per dx. x 100, facing 0, dx 1 gives 118.
        wake.add(new int[] {x + (facing == 0 ? 14 : -14) + dx * 4, y + dy, 0});
    }

    public void tick() {
        if (rock > 0) {
            rock--;
        }
        // Walking backwards lets removeAt run safely. A spot is drawn at ages 0 to 12 and dropped
        // when it reaches 13.
        for (int i = wake.size() - 1; i >= 0; i--) {
            if (++((int[]) wake.get(i))[2] > 12) {
                wake.removeAt(i);
            }
        }
    }

    public void resetOffset(int dx, int dy) {
        offsetX = dx;
        offsetY = dy;
    }

    /** The hull takes a colour from the owner's appearance. */
    public void setAppearance(short[] appearance, int faction) {
        // One of seven hues, by appearance[0] mod 7, at fixed saturation and brightness.
        color = java.awt.Color.HSBtoRGB(appearance[0] % 7 / 7f, 0.5f, 0.6f);
    }

    public void drawBack(Graphics g) {
        g.setColor(0xE0F0FF);
        for (int i = 0; i < wake.size(); i++) {
            int[] spot = (int[]) wake.get(i);
            // A spot narrows and shifts right with age: 4 wide at age 0, 1 wide and 3 pixels right
            // at age 12.
            g.fillRect(spot[0] - 2 + spot[2] / 4, spot[1], 4 - spot[2] / 4, 2);
        }
    }

    public void drawMiddle(Graphics g) {
        g.setColor(color);
        g.fillRoundRect(x + offsetX - 18, y + offsetY - 10 - rock / 2, 36, 12, 8, 8);
    }

    public void drawFront(Graphics g) {
        g.setColor(0x5A3A1A);
        // The hull spans -18 to 18. The bow sits at its left end for facing 0 and at 14 to 18
        // otherwise.
        g.fillRect(x + offsetX + (facing == 0 ? -18 : 14), y + offsetY - 12, 4, 8);
    }
}
