package unnamed;

import com.silvershield.haitacPW.ObjectList;

/** Lands an action's hits: each target is left the hp of its hit, marked, and dies at 0. */
public class ActionSender {

    public static void send(ObjectList hits, Actor attacker, boolean showEffect) {
        for (int i = 0; i < hits.size(); i++) {
            HitTarget hit = (HitTarget) hits.get(i);
            Actor target = Actor.findActor(hit.uid, hit.kind);
            // Actors already dead (state 4) are skipped, so they do not die a second time.
            if (target != null && target.state != 4) {
                // The hit carries the hp left, not an amount to subtract.
                target.hp = hit.damage;
                if (showEffect) {
                    // The effect appears 16 px above the target's feet.
                    Painter.spawnEffect((short) 1, 0, target.posX, target.posY - 16, (byte) 0, attacker);
                }
                // At 0 or below, the target dies.
                if (hit.damage <= 0) {
                    target.onDeath(attacker);
                }
            }
        }
    }
}
