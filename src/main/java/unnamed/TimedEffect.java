package unnamed;

import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;

/** An effect shown for a while: at a spot of the map, or on the actor that owns it. */
public class TimedEffect {

    public Actor owner;
    public boolean finished;
    public boolean launched;
    public boolean waiting;
    public int phase;
    /**
     * -1 means no target.
     */
    public int targetUid = -1;
    public int typeId;
    public int x;
    public int y;
    public ObjectList targets;

    public void animate() {
        // phase rises by one per call, and the effect is finished from the 13th call on (phase
        // 13).
        finished = ++phase > 12;
    }

    /** A ring that grows and fades: the stand-in for the effect sprites. */
    public void drawAt(Graphics g, int x, int y) {
        // Each phase darkens every channel by 0x10, so phase 12 gives 0x3F3F3F.
        g.setColor(0xFFFFFF - phase * 0x101010);
        // The ring's radius is 2 * phase, centred on (x, y).
        g.g2.drawOval(x - phase * 2, y - phase * 2, phase * 4, phase * 4);
    }

    public void setTargets(ObjectList targets) {
        this.targets = targets;
    }
}
