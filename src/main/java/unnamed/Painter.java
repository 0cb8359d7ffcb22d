package unnamed;

import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;

/** What the world screen shows: the actors, the companions and the effects, the player and its target. */
public class Painter {

    public static Actor target;
    public static LocalPlayer player;
    public static ObjectList actors;
    public static ObjectList companions;
    public static ObjectList skillEffects;
    // The target's panel (keypad 6): its name and hp; fire or the right soft key closes it
    public static Panel targetPanel = new Panel() {
        public void draw(Graphics g) {
            Gfx.drawBar(g, 40, 100, 160, 50);
            // The panel reads target on every draw, so target must be set while it is open; a
            // target without a name shows only its hp.
            if (target.name != null) {
                Fonts.label.drawString(g, target.name, 120, 108, 2);
            }
            Fonts.normal.drawString(g, target.hp + " / " + target.maxHp, 120, 126, 2);
        }

        public void update() {
            // Both keys are consumed before closing, even when only one of them was down.
            if (GameState.keyDown[5] || GameState.keyDown[41]) {
                GameState.consumeKey(5);
                GameState.consumeKey(41);
                Effects.panel = null;
            }
        }
    };
    public static boolean debugMode;
    public static boolean moveLock;
    public static int cutsceneState;
    public static int hintState;

    /** Leaves the companion standing where it is, for its rider to take again. */
    public static void release(Companion companion, boolean released) {
        companion.released = released;
        companions.add(companion);
    }

    /**
     * Every spawn overload ends in the six-argument spawnEffect.
     */
    public static void send(short id, int delay, int x, int y, short sprite, short uid, byte facing, Actor owner) {
        spawnEffect(id, delay, x, y, facing, owner);
    }

    /**
     * Each call adds a new effect to skillEffects, which must already exist.
     */
    public static void spawnEffect(short id, int delay, int x, int y, byte facing, Actor owner) {
        TimedEffect effect = new TimedEffect();
        effect.typeId = id;
        effect.x = x;
        effect.y = y;
        effect.owner = owner;
        skillEffects.add(effect);
    }

    public static void spawnEffect(short id, int delay, int x, int y, short targetUid, byte facing, byte kind, Actor owner) {
        spawnEffect(id, delay, x, y, facing, owner);
    }

    public static void spawnEliteEffect(short id, int delay, int x, int y, short uid, int level, byte facing, Actor owner, int kind) {
        spawnEffect(id, delay, x, y, facing, owner);
    }

    /** Runs the action at its goals: its effect at each, and an attack on the player where it is one. */
    public static void startPath(PathNode action, Actor actor, ObjectList goals) {
        // An action with effect id 0, such as the idle action, runs no step, so its goals get no
        // effect and no attack.
        for (int i = 0; action.effectId != 0 && i < goals.size(); i++) {
            HitTarget goal = (HitTarget) goals.get(i);
            // A goal whose actor is not found gets no effect.
            Actor target = Actor.findActor(goal.uid, goal.kind);
            if (target != null) {
                spawnEffect(action.effectId, 0, target.posX, target.posY, (byte) actor.facing, actor);
            }
            // The actor must be a MonsterActor whenever one of its goals is the player, or the
            // cast throws.
            if (target == player) {
                ((MonsterActor) actor).requestAttack();
            }
        }
    }

    /** The profile of a player: its name, in a dialog. */
    public static void viewProfile(String name) {
        GameState.showDialog(name, null, false);
    }
}
