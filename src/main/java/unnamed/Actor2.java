package unnamed;

import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;

public class Actor2 {

    public Actor owner;
    public boolean finished;
    public boolean launched;
    public boolean waiting;
    public int phase;
    public int targetUid;
    public int typeId;

    public void animate() {
    }

    public void drawAt(Graphics a, int b, int c) {
    }

    public void setTargets(ObjectList a) {
    }
}
