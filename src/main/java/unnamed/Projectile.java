package unnamed;

import com.silvershield.haitacPW.ObjectList;

public class Projectile {

    public Actor target;
    public ObjectList path;
    public PathNode start;
    public boolean finished;

    public Projectile(Actor a, ObjectList b, PathNode c) {
    }

    public void cancel() {
    }

    public void step() {
    }
}
