package unnamed;

import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.Images;
import com.silvershield.haitacPW.ObjectList;
import com.silvershield.haitacPW.Screen;
import java.awt.Image;

/**
 * Anything in the world. actorType 2 is a character to talk to, and 3 or more is loot. state is 0
 * when idle, 1 when walking, 4 when dead and 5 during a hop.
 */
public class Actor {

    public ActionTask currentTask;
    public Actor enemy;
    public Actor focus;
    public Button actionCommand;
    public Clan clan;
    public Companion companion;
    public Item dropItem;
    public ObjectList actionQueue = new ObjectList();
    public ObjectList buffs = new ObjectList();
    public ObjectList effectQueue = new ObjectList();
    public ObjectList moveQueue = new ObjectList();
    public ObjectList skillQueue = new ObjectList();
    public ObjectList statuses = new ObjectList();
    public PathFinder pathFinder;
    public PathNode idleAction = new PathNode((short) 0);
    public Projectile currentAction;
    public Projectile pending;
    public PlayerAction pendingAction;
    public ShipSprite ship;
    public String name;
    public String title;
    public boolean alerted;
    public boolean blocked;
    public boolean dead;
    public boolean forcedMove;
    public boolean hidden;
    public boolean isGhost;
    public boolean passive;
    public boolean pickRequested;
    public boolean removed;
    public boolean shielded;
    public boolean untargetable;
    public byte actorType;
    public byte kind;
    public byte labelLayer;
    public byte slotIndex;
    public byte spriteCode;
    public byte team;
    public int actionTimer;
    public int aggro;
    public int alignment;
    public int anchorX;
    public int anchorY;
    public int animState;
    public int animTick;
    public int badgeCount;
    public int bob;
    public int bodyHeight;
    public int comboStep;
    public int cooldown;
    public int cooldownSeconds;
    public int corpseLift;
    public int corpseX;
    public int corpseY;
    public int currentFrame;
    public int destX;
    public int destY;
    public int drawOffsetX;
    public int effectMode;
    public int emitsEffect;
    public int entryMode;
    public int experience;
    public int facing;
    public int faction;
    public int flashTicks;
    public int frameCount;
    public int frameHeight;
    public int frameWidth;
    public int height;
    public int hitCount;
    public int hitHeight;
    public int hitRadius;
    public int hitWidth;
    public int holdTime;
    public int homeX;
    public int homeY;
    public int hover;
    public int hp;
    public int idleCount;
    public int idleFacing;
    public int interruptTimer;
    public int karma;
    public int knockX;
    public int knockY;
    public int labelGap;
    public int labelWidth;
    public int level;
    public int lift;
    public int markTicks;
    public int maxHp;
    public int maxMp;
    public int mode;
    public int moveFacing;
    public int moveRange;
    public int moveSpeed;
    public int moveType;
    public int mp;
    public int pathDelay;
    public int pathIndex;
    public int pathStep;
    public int pathTimer;
    public int phase;
    public int phaseOffset;
    public int portalX;
    public int portalY;
    public int posX;
    public int posY;
    public int pvpMode;
    public int rank;
    public int respawnDelay;
    public int rowMode;
    public int shakeTicks;
    public int size;
    public int sizeX;
    public int sizeY;
    public int spawnX;
    public int spawnY;
    public int stage;
    public int state;
    public int stepTick;
    public int subType;
    public int swayOffset;
    public int swayStep;
    public int syncX;
    public int syncY;
    public int targetX;
    public int targetY;
    public int tickCount;
    public int timer;
    public int type;
    public int velX;
    public int velY;
    public int verticalSpeed;
    public int waitTicks;
    public int width;
    public int yLift;
    public int[] walkFrames;
    public int[] weaponParts;
    public int[][] wanderPoints;
    public long cooldownStart;
    public long deathTicks;
    public long lastCheck;
    public long lastHit;
    public long score;
    public short ownerUid;
    public short partA;
    public short partB;
    public short sheet;
    public short slotId;
    public short sprite;
    public short spriteId;
    public short uid;
    public short[] appearance;
    public short[] path;
    public short[] spawnKeys;
    // Placeholder art
    public static Image arrowSprite = Images.load("/sprites/arrow.png");
    public static Image corpseImage = Images.load("/sprites/corpse.png");
    public static int[][] spawnPoints;

    public Actor() {
    }

    /** The command the soft key offers while this actor is the player's target: talk to a character, else attack. */
    public Button targetCommand() {
        return actorType == 2 ? GameState.mainScreen.talkCommand : GameState.mainScreen.attackCommand;
    }

    public Panel getPanel() {
        return null;
    }

    public boolean isDead() {
        return state == 4;
    }

    public boolean isPartyMember() {
        return false;
    }

    public boolean isSkillActive() {
        return false;
    }

    public boolean isUntouchable() {
        return false;
    }

    public static Actor at(int uid, byte kind) {
        return findActor(uid, kind);
    }

    public static Actor find(short uid, byte kind) {
        return findActor(uid, kind);
    }

    /** The actor in the world with this id, whatever its kind; null when there is none. */
    public static Actor findActor(int uid, byte kind) {
        // kind is not compared; the first actor with the uid wins. uid is a short, so an int
        // outside the short range never matches.
        for (int i = 0; i < Painter.actors.size(); i++) {
            Actor actor = (Actor) Painter.actors.get(i);
            if (actor.uid == uid) {
                return actor;
            }
        }
        return null;
    }

    /** Whether a w x h box centred on (x, y) is in the view of the camera. */
    public static boolean isInside(int x, int y, int w, int h) {
        Camera view = Resources.camera;
        // The edges are exclusive: a box 20 px wide centred 10 px left of view.x does not count as
        // inside.
        return x + w / 2 > view.x && x - w / 2 < view.x + Screen.width && y + h / 2 > view.y && y - h / 2 < view.y + Screen.height;
    }

    /** Whether the actor is in the view of the camera. */
    public static boolean isOccupied(Actor actor) {
        return isInside(actor.posX, actor.posY, actor.width, actor.height);
    }

    public static boolean overlaps(int a, int b, int c, int d) {
        return false;
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        return magnitude(x2 - x1, y2 - y1);
    }

    public static int magnitude(int dx, int dy) {
        // Squaring in double avoids int overflow. The result is truncated: (1, 1) gives 1, (3, 4)
        // gives 5.
        return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
    }

    /** A small figure of the parts, centred 37 px above (x, y). */
    public static void drawParts(Graphics g, short sheet, short partA, short partB, int x, int y, int facing) {
        // facing is not used; the figure always faces the same way.
        drawFigure(g, sheet, partA, partB, x, y - 50, 1);
    }

    /**
     * The stand-in for the part sprites, which this project does not have: a figure 26 px tall
     * times scale, its body coloured by partA, a weapon beside it when partB is one.
     */
    public static void drawFigure(Graphics g, short sheet, short partA, short partB, int x, int top, int scale) {
        // partA modulo 11 picks one of eleven body hues.
        g.setColor(java.awt.Color.HSBtoRGB((partA % 11) / 11f, 0.6f, 0.9f));
        // From the top, the rows are a head of 8, a body of 12 and legs of 6, all times scale.
        g.fillRect(x - 5 * scale, top + 8 * scale, 10 * scale, 12 * scale);
        g.fillRect(x - 4 * scale, top + 20 * scale, 3 * scale, 6 * scale);
        g.fillRect(x + scale, top + 20 * scale, 3 * scale, 6 * scale);
        // Sheet 0 gets the lighter head; any other sheet gets the darker one.
        g.setColor(sheet == 0 ? 0xF0C090 : 0xA08060);
        g.fillRect(x - 4 * scale, top, 8 * scale, 8 * scale);
        // A negative partB draws no weapon.
        if (partB >= 0) {
            g.setColor(0xC0C0C0);
            g.fillRect(x + 6 * scale, top + 6 * scale, 2 * scale, 14 * scale);
        }
    }

    public void activate() {
    }

    public void advance(int step) {
        animTick += step;
    }

    /** Keeps each axis of the velocity within speed. */
    public void applySpeed(int speed) {
        // A velX of 7 with speed 4 becomes 4; -7 becomes -4.
        velX = Math.max(-speed, Math.min(speed, velX));
        velY = Math.max(-speed, Math.min(speed, velY));
    }

    public void applyTemplate(MonsterTemplate template) {
    }

    /** Walks to (targetX, targetY). */
    public void arrive() {
        state = 1;
        stepToward();
    }

    /** The player uses the skill of the bar's slot on this actor. */
    public void attackWithSlot(int slot) {
        Painter.target = this;
        Painter.player.useSlotAt(slot);
    }

    public void autoActivate() {
    }

    public void begin() {
    }

    /** Walks off in the facing direction at the given speed; only left and right facings stay. */
    public void beginMove(int speed) {
        // Facings are 0 left, 1 up, 2 right, 3 down.
        velX = facing == 0 ? -speed : facing == 2 ? speed : 0;
        velY = facing == 1 ? -speed : facing == 3 ? speed : 0;
        // Only rightward motion gives facing 2; up, down and left all give 0.
        facing = velX > 0 ? 2 : 0;
    }

    public void draw(Graphics g) {
        if (actorType >= 3) {
            // Loot lying on the map
            g.setColor(0xE0C040);
            g.fillRect(posX - 4, posY - 8, 8, 8);
            return;
        }
        drawBody(g);
        drawName(g, posX, posY);
    }

    public void drawAuras(Graphics a, int b) {
    }

    /** The figure standing at (posX, posY). */
    public void drawBody(Graphics g) {
        if (companion != null) {
            companion.draw(g);
        }
        // The drawing order puts the figure between the ship's middle and front layers, so it sits
        // inside the ship.
        if (ship != null) {
            ship.drawBack(g);
            ship.drawMiddle(g);
        }
        // The feet are at posY; bob lifts the whole figure.
        drawFigure(g, sheet, partA, partB, posX, posY - 26 - bob, 1);
        if (ship != null) {
            ship.drawFront(g);
        }
    }

    public void drawBubble(Graphics a) {
    }

    public void drawEffects(Graphics a, byte b, int c) {
    }

    public void drawFigure(Graphics g) {
        drawBody(g);
    }

    public void drawFollower(Graphics a, int b, int c) {
    }

    public void drawHpBar(Graphics g, int x) {
        g.setColor(0x40E040);
        // A maxHp of 0 draws no bar. hp 30 of 120 fills 5 of the 20 px; hp above maxHp draws past
        // 20 px.
        g.fillRect(x - 10, posY - 31, maxHp > 0 ? hp * 20 / maxHp : 0, 3);
    }

    public void drawLower(Graphics a, int b, int c) {
    }

    /** The name and the hp bar above a figure standing at (x, y). */
    public void drawName(Graphics g, int x, int y) {
        if (name != null) {
            // The name is centred 44 px above the feet, and the bar 31 px above.
            Fonts.small.drawString(g, name, x, y - 44, 2);
        }
        g.setColor(0x400000);
        g.fillRect(x - 10, y - 31, 20, 3);
        g.setColor(0x40E040);
        g.fillRect(x - 10, y - 31, maxHp > 0 ? hp * 20 / maxHp : 0, 3);
    }

    public void drawShadow(Graphics a, int b) {
    }

    public void drawStatus(Graphics a) {
    }

    /** A numbered box above the name for each status: the stand-in for the status icons. */
    public void drawStatusIcons(Graphics g) {
        for (int i = 0; i < statuses.size(); i++) {
            // The icons are 22 px apart and centred on posX: three statuses sit at posX - 22, posX
            // and posX + 22.
            Item.drawIcon(g, posX - 11 * (statuses.size() - 1) + 22 * i, posY - 62, ((TimedEffect) statuses.get(i)).typeId, 0);
        }
    }

    public void drawTimer(Graphics a, int b) {
    }

    public void drawUpper(Graphics a, int b, int c) {
    }

    /** Walks the path: toward its step at (destX, destY), or onto that step once it has ended. */
    public void followPath() {
        if (path == null) {
            // Once the path is null, the actor is put onto (destX, destY) at once and stops.
            posX = destX;
            posY = destY;
            velX = 0;
            velY = 0;
        } else {
            moveTowardDest();
        }
    }

    public void handleAction(int a) {
    }

    public void interact() {
    }

    /** The move along one axis toward a point gap px away: at most moveSpeed either way. */
    private int step(int gap) {
        // The gap is clamped: with moveSpeed 3, a gap of -10 gives -3 and a gap of 2 gives 2,
        // landing exactly on the point.
        return Math.max(-moveSpeed, Math.min(moveSpeed, gap));
    }

    /** Steers toward (destX, destY) at moveSpeed while a path or a forced move leads there. */
    public void moveTowardDest() {
        if (forcedMove || path != null) {
            velX = step(destX - posX);
            velY = step(destY - posY);
            if (velX != 0) {
                // Facing changes only with horizontal motion; pure vertical motion keeps the last
                // facing.
                facing = velX < 0 ? 0 : 2;
            }
        }
    }

    public void onAttacked() {
    }

    public void onDeath(Actor attacker) {
        state = 4;
    }

    /** Dead: the corpse lies where the actor fell. */
    public void onKilledBy(Actor killer) {
        state = 4;
        corpseX = posX;
        corpseY = posY;
    }

    public void onSkillHit(int a) {
    }

    /** Opens what the actor keeps: the player's chest. */
    public void open() {
        // Every actor opens the local player's chest, in menu mode 3.
        new ActionMenu(name, LocalPlayer.chest, 3).enter(GameState.currentScreen);
    }

    /** Acts on the hit actors at once, where it stands. */
    public void performAction(SkillEffect effect, ObjectList hits) {
        // The mode is set before startAction, which receives it with the effect.
        effect.mode = 3;
        startAction(effect, hits);
    }

    public void playAnimation(int a) {
    }

    /** The name bar's width: the name and the bar's two 4 px ends. */
    public void refreshStats() {
        labelWidth = Fonts.small.stringWidth(name) + 8;
    }

    public void releaseTarget() {
    }

    public void resetStatus() {
    }

    public void setAnimation(int first, int last) {
        animState = first;
    }

    /** The actor's size on the map, which its hit radius follows. */
    public void setCollisionSize(int width, int height) {
        // The larger side is used: a size of 16 x 24 gives a radius of 24.
        hitRadius = Math.max(width, height);
    }

    /** The pace of an action's animation, which the placeholder figures do not have. */
    public void setSpeed(int speed) {
    }

    public void startAction(Command a, ObjectList b) {
    }

    /** Steers toward (targetX, targetY) at moveSpeed. */
    public void stepToward() {
        velX = step(targetX - posX);
        velY = step(targetY - posY);
        if (velX != 0) {
            facing = velX < 0 ? 0 : 2;
        }
    }

    public void tickElite() {
    }

    /**
     * The base update. A hop (state 5) moves the actor and counts its phase; the current task
     * steps and a ship follows its owner. Any actor but the player also thinks, ends a pairing that has lasted, steps its queued moves and walks to its
     * destination, its companion under it; the player does those in its own update.
     */
    public void update() {
        updateState();
        // A hop skips the task, the ship and every later step of the update.
        if (state == 5) {
            posX += velX;
            posY += velY;
            phase++;
            return;
        }
        // The task is dropped on the step in which it reports it is over.
        if (currentTask != null && currentTask.step()) {
            currentTask = null;
        }
        if (ship != null) {
            ship.moveTo(posX, posY, 0, (byte) facing);
            ship.tick();
        }
        if (this == Painter.player) {
            return;
        }
        think();
        checkTimeout();
        // Only the head of the queue runs. A finished move is removed this turn, and the next one
        // starts on the following turn. get(0) on an empty queue is null.
        MoveController move = (MoveController) moveQueue.get(0);
        if (move != null && move.finished) {
            moveQueue.removeAt(0);
        } else if (move != null) {
            move.step();
        }
        // The velocity is recomputed toward (destX, destY) every turn, replacing whatever was set
        // before.
        velX = step(destX - posX);
        velY = step(destY - posY);
        updateMovement(false);
        posX += velX;
        posY += velY;
        if (companion != null) {
            companion.x = posX;
            companion.y = posY;
        }
    }

    public void think() {
    }

    public void checkTimeout() {
    }

    public void updateMovement(boolean flag) {
    }

    public void updateEffects() {
    }

    public void placeBeside() {
    }

    public void snapToTarget() {
    }

    /**
     * Entering by a portal: mode 1 or 3 walks beside the portal, any other mode onto it, in
     * place of any walk under way. The entry ends when that walk does.
     */
    public void updateEntry() {
        if (entryMode > 0) {
            // A positive entryMode is a new entry and is negated once started. A negative mode
            // stays until the path is null, then drops to 0; for example 2 goes to -2, then 0.
            pathIndex = 0;
            if (entryMode == 1 || entryMode == 3) {
                placeBeside();
            } else {
                snapToTarget();
            }
            entryMode = -entryMode;
        } else if (path == null) {
            entryMode = 0;
        }
    }

    public void updateFollowers() {
    }

    /** The walking animation steps while the actor moves; standing still, it is idle. */
    public void updateFrame() {
        // Only a walking actor (state 1) turns idle when it stops; other states stay.
        if (velX != 0 || velY != 0) {
            animTick++;
        } else if (state == 1) {
            state = 0;
        }
    }

    /** A step onto a blocked tile is taken back, and the actor stops. */
    public void updateMovement() {
        // The tile is checked at the new position. Subtracting the velocity undoes one step only
        // if that velocity was the step just taken.
        if (Settings.isBlocked(GameState.map.tileAt(posX, posY))) {
            posX -= velX;
            posY -= velY;
            velX = 0;
            velY = 0;
        }
    }

    public void updateState() {
    }

    public void updateStatusEffects() {
    }

    /** An idle actor takes small steps, 24 px at most, to its target spot. */
    public void updateTargeting() {
        // Only an idle actor within 24 px moves, at most moveSpeed on each axis per call.
        if (state == 0 && distance(posX, posY, targetX, targetY) <= 24) {
            posX += step(targetX - posX);
            posY += step(targetY - posY);
        }
    }

    public void updateTimers() {
    }
}
