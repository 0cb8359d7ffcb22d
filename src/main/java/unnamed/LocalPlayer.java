/*
 * Drives the locally controlled character once per frame. update() handles freezing statuses,
 * death and auto-revive, path following, position reports, automatic potions, the skill rotation
 * and loot pickup, and the return-to-home phase machine, then defers to the superclass. Most state
 * is static and shared with the rest of the client: clears() zeroes it, and cinitclone(), run once
 * by the class initializer, seeds the defaults. Targeting goes through findTarget,
 * selectNearestTarget and retargetSameType, which all write Painter.target. Skill use flows from
 * slots through useSlot into castSkill, which builds a SkillAction. handleInput maps keys to
 * movement and hotkeys, and patrolMove, walkAcross and updateCompanion move the character directly
 * in lane and boat scenes.
 */
package unnamed;

import java.util.Enumeration;
import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Screen;
import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;
import com.silvershield.haitacPW.ObjectTable;

public final class LocalPlayer extends Monster {
    public static boolean started;
    public static boolean ghostMode;
    /**
     * Auto-attack state, where 0 means off. setAttackMode(true) copies activeState into it, and a
     * value of 2 makes the rotation in update try only a single slot per pass.
     */
    public static byte aiState;
    /**
     * Row index into skillSlots. The constructor builds two rows, so only 0 and 1 are valid.
     */
    public static byte weaponGroup;
    public static byte mode;
    /**
     * Value aiState takes when attack mode is switched on. cinitclone seeds it to 1, and phase 5
     * of the aiPhase machine compares aiState against it to see whether auto mode has resumed.
     */
    public static byte activeState;
    /**
     * When nonzero, update sends a revive request while hp is at or below zero, paced by
     * reviveDelay.
     */
    public static byte autoRevive;
    public static byte noTarget;
    /**
     * Counts retargetSameType calls that found nothing; it is reset to 0 as soon as one succeeds.
     */
    private int noTargetCount = 0;
    /**
     * Pixel radius used for auto-targeting, target cycling, loot pickup and the retarget radius
     * (times 1.5). cinitclone seeds it to 140.
     */
    public static int attackRange;
    public static int extraRange;
    public static int maxSlots;
    public static int level;
    public static ObjectList inventory;
    public static ObjectList chest;
    public static ObjectList clanInventory;
    public static ObjectList maxLevelAttrs;
    public static short[] partyMemberIds;
    public static short[] pendingPartyIds;
    public static byte[] slotKeys;
    public static byte[] slotFlags;
    /**
     * Two rows of five slots, indexed [weaponGroup][slot]. The constructor replaces the whole
     * static array, so creating a new player discards every earlier slot assignment.
     */
    public static Slot[][] skillSlots;
    /**
     * Five touch-mode shortcut slots. refreshQuickSlots rebuilds them from support skills and may
     * leave entries null.
     */
    public static Slot[] quickSlots;
    /**
     * Maps string keys to Cooldown entries. Each frame update lowers their remaining time by the
     * wall-clock time elapsed since their lastUpdate.
     */
    public static ObjectTable buffTable;
    public static PartyRole[] partyRoles;
    public static short[] skillLevels;
    public static ObjectList skillList;
    public static ObjectList questList;
    /**
     * Holds the last slot presses made while ghostMode is set; useSkillSlot drops the oldest once
     * there are more than four.
     */
    public static ObjectList ghostInputs;
    public static ObjectList uniformList;
    public static byte stateByte;
    public static byte limitByte;
    public static byte extraByte;
    public static String lastMessage;
    public static String chatLog;
    public static boolean paused;
    public static short lastTarget;
    public static short targetId;
    public static Quest currentDialog;
    public static PairEntry[] pairEntries;
    /**
     * Index into Actor.spawnPoints of the current roaming destination chosen by think().
     */
    public static int randomSpotIndex;
    /**
     * Inventory size at which the loot logic sets lootFull (seeded to 40).
     */
    public static int sightLimit;
    public static int maxAmmo;
    public static int firstIndex;
    public static int secondIndex;
    public static short baseStat;
    public static short extraStat;
    public static short strengthBoost;
    public static short agilityBoost;
    public static short vitalityBoost;
    public static short weaponBuff;
    public static ObjectList partyList;
    public static ObjectList friendList;
    public static ObjectList eventList;
    private static boolean idleTimerDone;
    private static int idleTicks;
    public static int[][] comboTable;
    public static String[] names;
    public static boolean autoSkill;
    public static boolean autoAttack;
    /**
     * Home point recorded by setAttackMode(true) from Painter.player's position. The leash check,
     * chase pathing and aiPhase return walk all head back to targetX/targetY, and a zero
     * coordinate means no home is set.
     */
    public static int targetX;
    public static int targetY;
    /**
     * True while the character is walking back to its home point instead of attacking.
     */
    private static boolean chasing;
    /**
     * Leash radius in pixels (seeded to 200). The chase decision in update widens it by 100 and
     * 200 px depending on how hurt the target is.
     */
    private static int chaseRange;
    public static short bonusA;
    public static short bonusB;
    /**
     * Per-mille reduction applied by setSkillCooldown, kept equal to bonusA + bonusB by
     * updateBonus.
     */
    private static short penaltyPermille;
    /**
     * Countdown in frames before the next auto-revive request; seeded to 100 and reloaded to 100
     * after each request.
     */
    private static short reviveDelay;
    /**
     * Per-mille surcharge on mana costs, applied through scaledCost.
     */
    public static short costPermille;
    /**
     * Ship sprite that mirrors the first party member, built by updateCompanion and drawn in
     * layers by drawOverlay.
     */
    public static ShipSprite companion;
    /**
     * Lane index 0..3 used by patrolMove. lastDirection trails it, and a mismatch between the two
     * starts a lane change.
     */
    public int direction = 2;
    public int lastDirection = 2;
    /**
     * Frames left in a lane change; 6 frames at 4 px per frame covers exactly one 24 px lane.
     */
    private int laneShiftTicks = 0;
    /**
     * Frames before patrolMove may roll a random lane change; set to 50 on every change.
     */
    private int laneCooldown = 0;
    public int waitCounter = 0;
    /**
     * Selects patrolMove's behaviour: 0 dodges obstacles and changes lanes at random, 2 only
     * dodges, and 1 runs the crash-and-report sequence.
     */
    public int patrolMode = 0;
    public static boolean turnRequested;
    /**
     * Race progress shared by patrolMove and walkAcross; 12 means the scroll has stopped and the
     * character drives right, while 11 and 22 mark that a result was sent.
     */
    public static int patrolPhase;
    /**
     * Movement style for updateCompanion: 0, 1 and 3 steer toward the destination, and 2 falls
     * with growing vertical speed.
     */
    public int stance = 0;
    /**
     * Cached potions picked by findSummon for hp (kind 1) and mp (kind 2). They are searched again
     * when empty or after 500 frames.
     */
    public Item summonPrimary;
    public Item summonSecondary;
    private int primaryTicks = 0;
    private int secondaryTicks = 0;
    /**
     * Set when the inventory reaches sightLimit. It stops item pickups of actor type 3 and makes
     * the 200-frame check show an alert instead.
     */
    public static boolean lootFull;
    public boolean searchedOnce = false;
    /**
     * Rising stamp handed to each newly pressed direction key. It resets to 0 when no direction
     * key is held.
     */
    private int holdCounter = 0;
    /**
     * Per direction key, the holdCounter stamp from when the key went down, or -1 while it is up.
     */
    private int[] slotHeldTicks = {-1, -1, -1, -1};
    /**
     * Rotating start offset for the findTarget scan, so equal candidates are not always found in
     * the same order.
     */
    private int cycleIndex = 0;
    /**
     * GameCanvas.now of the last automatic slot attack; the rotation waits more than 1000 after it
     * before trying again.
     */
    private long lastActionTime = 0L;
    /**
     * Slot the round-robin rotation starts from next time.
     */
    public static int nextSlot;
    /**
     * Target of the last category 1 or 4 skill cast. While it still equals Painter.target, the
     * leash check in update is skipped.
     */
    private Actor pursuitTarget = null;
    /**
     * Counts rotation checks spent chasing; after 200 of them chasing is abandoned.
     */
    private int chaseTicks = 0;
    private static int lastDistance;
    /**
     * Score value shown on screen. It steps down toward score instead of jumping, driving the
     * blink in GameState.
     */
    public static long animHp;
    private static long animHpStep;
    /**
     * Phase of the return-home sequence in update: 0 decides, 1 plans the path, 2 walks, and 5
     * retries targeting. In 3, 4 and 6 the sequence does nothing.
     */
    public static byte aiPhase;
    private static int phaseTicks;

    /**
     * Sets a 26x52 frame, a 7x7 collision box, the screen centre as start position and 100 hp/mp.
     * It allocates a fresh 2x5 grid of empty skill slots plus five empty quick slots.
     */
    public LocalPlayer() {
        frameHeight = 52;
        frameWidth = 26;
        setCollisionSize(7, 7);
        posX = Screen.width / 2;
        posY = Screen.height / 2;
        hp = 100;
        mp = 100;
        maxHp = 100;
        maxMp = 100;
        experience = 0;
        hitCount = 0;
        state = 0;
        skillSlots = new Slot[2][];
        quickSlots = new Slot[5];
        for (int row = 0; row < skillSlots.length; row++) {
            skillSlots[row] = new Slot[5];
            for (int col = 0; col < skillSlots[row].length; col++) {
                skillSlots[row][col] = new Slot();
            }
        }
        appearance = new short[]{4, 5, 6, 7};
        weaponParts = new int[2];
        comboStep = 0;
    }

    /**
     * Draws nothing while cutsceneState is 1. A dead character (state 4) is drawn as a corpse, or
     * in ghost form as the animated ghost sprite. Anyone else gets the normal body, and effects
     * are drawn unless ghostMode is on.
     */
    public final void draw(Graphics graphics) {
        if (Painter.cutsceneState == 1) {
            return;
        }
        if (state == 4) {
            if (!isGhost) {
                graphics.drawImage(Actor.corpseImage, corpseX + 1, corpseY, 3);
                drawName(graphics, corpseX, corpseY - corpseLift);
            } else {
                if (Settings.mapType != 4) {
                    drawShadow(graphics, posX);
                }
                // The ghost frame advances every five ticks. For example, with animTick 23 and
                // frameCount 4, 23/5 = 4 and 4 % 4 = 0 selects the first frame.
                graphics.drawRegion(SpriteBank.ghostSprite.image, 0,
                        animTick / 5 % SpriteBank.ghostSprite.frameCount * SpriteBank.ghostSprite.frameHeight,
                        SpriteBank.ghostSprite.frameWidth, SpriteBank.ghostSprite.frameHeight - 2 + bodyHeight / 10, 0,
                        posX - 4, posY - lift, 36);
            }
        } else {
            drawBody(graphics);
        }
        if (!ghostMode) {
            drawEffects(graphics, (byte) 0, 0);
        }
        if (Painter.debugMode) {
            Fonts.plainFont.drawString(graphics, new StringBuffer(String.valueOf(posX)).append(" - ").append(posY).toString(), posX, posY + 5, 2);
        }
    }

    /**
     * Paints the character's layers from back to front: auras, companion hull, shadow, lower body,
     * status icons, followers, name, companion front, upper body and speech bubble. Each layer
     * stays between the companion's back and front draws so the ship wraps around the rider.
     */
    public final void drawOverlay(Graphics graphics) {
        drawAuras(graphics, 0);
        int top = posY - lift;
        if (companion != null) {
            companion.drawBack(graphics);
            // When riding the companion with no lift, the body is raised by a tenth of bodyHeight
            // so it sits on the deck.
            if (lift == 0) {
                top = posY - bodyHeight / 10;
            }
            companion.drawMiddle(graphics);
        } else if (!hidden) {
            drawShadow(graphics, posX - drawOffsetX);
        }
        if (!hidden) {
            drawLower(graphics, posX - drawOffsetX, top);
            drawStatusIcons(graphics);
            // Each other actor is drawn as a follower facing the same way, offset 7 px times a
            // counter that starts at the list size and drops by one per follower. With three
            // actors including this one, the first follower found lands at +21 and the next at
            // +14.
            int count = Painter.actors.size();
            for (int index = Painter.actors.size() - 1; index >= 0; index--) {
                Actor other;
                if ((other = (Actor) Painter.actors.elementAt(index)) != this) {
                    other.facing = facing;
                    other.drawFollower(graphics, (posX - drawOffsetX) + 7 * count, top);
                    count--;
                }
            }
            drawName(graphics, posX - drawOffsetX, top);
        }
        if (companion != null) {
            companion.drawFront(graphics);
        }
        if (!hidden) {
            drawUpper(graphics, posX - drawOffsetX, top);
            drawBubble(graphics);
        }
    }

    /**
     * Per-frame logic. The order matters: freezing statuses are applied before movement, death
     * handling runs before path stepping, targeting runs before the auto-attack block, and
     * super.update() runs last so the base class sees every adjustment.
     */
    public final void update() {
        if (entryMode != 0) {
            updateEntry();
        }
        updateTimers();
        // Status 1 or 8 freezes the character: velocity is zeroed, walking (state 1) drops to
        // idle, the running action is cancelled and the path is dropped.
        if (isBusy()) {
            velX = 0;
            velY = 0;
            if (state == 1) {
                state = 0;
            }
            if (currentAction != null) {
                if (currentAction.finished) {
                    currentAction = null;
                } else {
                    currentAction.cancel();
                    // The 20-tick flash only starts if the interrupt timer had already run out, so
                    // staying frozen re-arms the 150-tick timer without restarting the flash.
                    if (interruptTimer <= 0) {
                        flashTicks = 20;
                    }
                    interruptTimer = 150;
                }
            }
            if (path != null) {
                path = null;
            }
            // Status 1 also pins the movement facing to the idle facing.
            if (hasStatus((short) 1)) {
                moveFacing = idleFacing;
            }
        }
        updateStatusEffects();
        // State 2 and forced moves handle their own motion, so normal movement is skipped for
        // them.
        if (state != 2 && !forcedMove) {
            updateMovement(true);
        }
        // On map type 3 the character is driven by think() instead of the player.
        if (Settings.mapType == 3) {
            think();
        }
        // At zero hp the cleanup (drop actions, path, auto mode and item bar) repeats each frame
        // until the state becomes 4. After 40 such frames onKilledBy(null) is called.
        if (hp <= 0) {
            hp = 0;
            mp = 0;
            if (state != 4) {
                if (pendingAction != null) {
                    pendingAction = null;
                }
                if (currentAction != null) {
                    currentAction.finished = true;
                }
                if (path != null) {
                    path = null;
                }
                setAttackMode(false);
                GameState.itemBar.removeAllElements();
                syncMapState();
                deathTicks += 1L;
                if (deathTicks >= 40L) {
                    onKilledBy(null);
                }
            }
            // The first auto-revive request waits out reviveDelay (initially 100 frames), and each
            // later one waits another 100.
            if (autoRevive != 0) {
                if (reviveDelay <= 0) {
                    ServerConnection.instance().sendRevive((byte) 1);
                    reviveDelay = 100;
                } else {
                    reviveDelay--;
                }
            }
        }
        // Path steps are consumed once the character is within moveSpeed of the current
        // destination on both axes. After the last step the path and its timers are cleared.
        if (path != null) {
            if (MathUtil.abs(posX - destX) <= moveSpeed) {
                if (MathUtil.abs(posY - destY) <= moveSpeed) {
                    if (pathIndex > path.length - 1) {
                        pathIndex = 0;
                        path = null;
                        pathTimer = 0;
                        pathDelay = 0;
                    } else {
                        // each path step packs the tile column in the high byte and the row in the low byte
                        byte hi = (byte) (path[pathIndex] >> 8);
                        byte lo = (byte) path[pathIndex];
                        // The destination is the centre of the tile. For example, with tileSize
                        // 24, column 5 gives 5*24 + 12 = 132.
                        destX = hi * Settings.tileSize + Settings.tileSize / 2;
                        destY = lo * Settings.tileSize + Settings.tileSize / 2;
                        pathIndex++;
                    }
                }
            }
            followPath();
        } else if (!started) {
            started = true;
            syncX = posX;
            syncY = posY;
        }
        // A position report is sent after moving at least 50 px from the last synced point, or
        // after more than 20 idle frames. idleCount then becomes -1, which handleInput leaves
        // alone, so one report goes out per still period.
        if (Actor.distance(syncX, syncY, posX, posY) >= 50 || idleCount > 20) {
            syncX = posX;
            syncY = posY;
            if (idleCount > 20) {
                idleCount = -1;
            }
            if (started && !isBusy() && Settings.mapType != 3 && entryMode == 0) {
                ServerConnection.instance().sendPosition((short) posX, (short) posY);
            }
        }
        // A party list delivered through pendingPartyIds is copied element by element into
        // partyMemberIds and then cleared, so it takes effect on the next frame.
        if (pendingPartyIds != null) {
            partyMemberIds = new short[pendingPartyIds.length];
            for (int i = 0; i < pendingPartyIds.length; i++) {
                partyMemberIds[i] = pendingPartyIds[i];
            }
            pendingPartyIds = null;
        }
        // Every 20 frames on map type 4, if this character owns its ship, other stationary ship
        // owners whose ships overlap ours are moved out of the way.
        if (Settings.mapType == 4 && ship != null && ship.uid == uid
                && GameCanvas.frameCounter % 20 == 0) {
            ship.resetOffset(0, 0);
            for (int i = 0; i < Painter.actors.size(); i++) {
                Actor other;
                if ((other = (Actor) Painter.actors.elementAt(i)) != this && other.ship != null
                        && other.ship.uid == other.uid
                        && other.velX == 0 && other.velY == 0) {
                    other.ship.resetOffset(0, 0);
                    if (MathUtil.overlaps(ship, other.ship)) {
                        // A ship that has drifted 48 px or more from its anchor gets a new spot
                        // 24..48 px down-right, rolled up to four times looking for an unblocked
                        // tile; the last roll is kept. Otherwise the ship returns to its anchor.
                        // Either way the anchor is reset to the current position.
                        if (MathUtil.abs(other.anchorX - other.posX) >= 48
                                || MathUtil.abs(other.anchorY - other.posY) >= 48) {
                            int nx = 0;
                            int ny = 0;
                            for (int tries = 0; tries < 4; tries++) {
                                nx = other.posX + MathUtil.randomBetween(24, 48);
                                ny = other.posY + MathUtil.randomBetween(24, 48);
                                int tile;
                                if (!Settings.isBlocked(tile = GameCanvas.map.tileAt(nx, ny))) {
                                    break;
                                }
                            }
                            other.destX = nx;
                            other.destY = ny;
                            other.anchorX = other.posX;
                            other.anchorY = other.posY;
                        } else {
                            other.destX = other.anchorX;
                            other.destY = other.anchorY;
                            other.anchorX = other.posX;
                            other.anchorY = other.posY;
                        }
                    }
                }
            }
        }
        // Runs every frame: it drops a target that died or went out of range and picks a new one
        // when none is set.
        findTarget(false);
        syncMapState();
        primaryTicks++;
        secondaryTicks++;
        block:
        {
            // Automatic features only run while the character is alive and not in ghost mode;
            // otherwise attack mode is switched off.
            if (state != 4 && hp > 0 && !ghostMode) {
                if (autoSkill) {
                    if (needsPotion((byte) 1)) {
                        // The potion is searched for again when the cached one is missing or
                        // empty, or after 500 frames, so a better potion gained later is
                        // eventually used.
                        if (summonPrimary == null || summonPrimary.count <= 0
                                || primaryTicks >= 500) {
                            summonPrimary = findSummon((byte) 1);
                            primaryTicks = 0;
                        }
                        if (summonPrimary != null && summonPrimary.count > 0) {
                            summonPrimary.use();
                        }
                    }
                    if (needsPotion((byte) 2)) {
                        if (summonSecondary == null || summonSecondary.count <= 0
                                || secondaryTicks >= 500) {
                            summonSecondary = findSummon((byte) 2);
                            secondaryTicks = 0;
                        }
                        if (summonSecondary != null && summonSecondary.count > 0) {
                            summonSecondary.use();
                        }
                    }
                }
                if (aiState > 0 && state != 2 && GameState.autoEnabled) {
                    // aiState 2 makes the rotation try exactly one slot per pass.
                    int wantOdd = aiState == 2 ? 1 : 0;
                    inner:
                    {
                        // The rotation runs on every fifth frame, more than 1000 after the last
                        // automatic attack, and only when no action is in progress.
                        if (GameCanvas.frameCounter % 5 == 0 && GameCanvas.now - lastActionTime > 1000L) {
                            if (currentAction == null) {
                                if (chasing) {
                                    // Chasing ends within two tiles of home. While still chasing
                                    // and idle without a path, a path home is planned and thrown
                                    // away if it is longer than 80 steps.
                                    if (Actor.distance(posX, posY, targetX, targetY) <= Settings.tileSize << 1) {
                                        chasing = false;
                                    }
                                    if (path == null && state == 0) {
                                        Painter.player.destX = Painter.player.posX;
                                        Painter.player.destY = Painter.player.posY;
                                        path = GameCanvas.map.findPath(
                                                targetX / Settings.tileSize, targetY / Settings.tileSize,
                                                posX / Settings.tileSize, posY / Settings.tileSize,
                                                80, this);
                                        if (path != null && path.length > 80) {
                                            path = null;
                                        }
                                    }
                                } else if (pursuitTarget == null
                                        || Painter.target == null
                                        || pursuitTarget != Painter.target) {
                                    // Leash decision with chaseRange 200. Beyond 400 px the
                                    // character always returns home. From 300 to 400 px it stays
                                    // only if the target has aggro and at most 10% hp. From 200 to
                                    // 300 px it stays only if the target has aggro and at most 95%
                                    // hp. For example, at 250 px against a full-hp target, chasing
                                    // starts.
                                    if ((lastDistance = Actor.distance(posX, posY, targetX, targetY)) <= chaseRange + 200) {
                                        if (lastDistance <= chaseRange + 100
                                                || (Painter.target != null
                                                && (Painter.target.hp <= Painter.target.maxHp / 10
                                                && Painter.target.aggro != 0))) {
                                            if (lastDistance <= chaseRange
                                                    || (Painter.target != null
                                                    && (Painter.target.hp <= Painter.target.maxHp - Painter.target.maxHp / 20
                                                    && Painter.target.aggro != 0))) {
                                                // skip
                                            } else {
                                                chasing = true;
                                            }
                                        } else {
                                            chasing = true;
                                        }
                                    } else {
                                        chasing = true;
                                    }
                                }
                                if (!chasing) {
                                    chaseTicks = 0;
                                    Actor target;
                                    // A target of actor type 0 (with no pursuit target, or one
                                    // also of type 0) is kept only while isValidTarget accepts it;
                                    // otherwise auto mode is switched off.
                                    if ((target = Painter.target) != null && target.actorType == 0
                                            && (pursuitTarget == null || pursuitTarget.actorType == 0)) {
                                        if (!isValidTarget(target)) {
                                            aiState = 0;
                                            break inner;
                                        }
                                    } else {
                                        // Otherwise a live actor of type 1 is needed. If there
                                        // isn't one, the nearest type-1 actor is picked, marked
                                        // with effect 24 and locked as the auto target.
                                        if (target == null || target.isUntouchable()
                                                || target.actorType != 1 || target.isGhost
                                                || target.hp <= 0) {
                                            retargetSameType();
                                            if (Painter.target != null) {
                                                if (Painter.target.actorType != 1) {
                                                    break inner;
                                                }
                                                Painter.spawnEffect((short) 24, 0,
                                                        Painter.target.posX,
                                                        Painter.target.posY,
                                                        Painter.target.uid,
                                                        Painter.target.actorType,
                                                        (byte) 0, null);
                                                GameState.autoTargetLocked = true;
                                            }
                                        }
                                        Actor target2;
                                        if ((target2 = Painter.target) == null || target2.actorType != 1) {
                                            break inner;
                                        }
                                    }
                                    // Round-robin from nextSlot: the first slot with a ready,
                                    // affordable skill whose category is not 2 fires at the
                                    // target, and nextSlot moves past it. With 5 slots and
                                    // nextSlot 3, slots 3, 4, 0, 1 and 2 are tried in that order.
                                    // In single-slot mode only nextSlot % length is tried, and
                                    // nextSlot is set to 2.
                                    int length = skillSlots[0].length;
                                    for (int i = 0; i < length; i++) {
                                        int slot = (i + nextSlot) % length;
                                        if (wantOdd != 0) {
                                            slot = nextSlot % length;
                                            nextSlot = 2;
                                        }
                                        Slot entry;
                                        SkillInfo skill;
                                        if ((entry = skillSlots[weaponGroup][slot]).skill != null
                                                && Cooldown.get(entry.skill.cooldownId).isReady()
                                                && (skill = SkillInfo.get(entry.skill.skillId)).category != 2
                                                && skill != null
                                                && scaledCost(skill.manaCost) <= mp) {
                                            Painter.target.attackWithSlot(slot);
                                            lastActionTime = GameCanvas.now;
                                            if (wantOdd == 0) {
                                                nextSlot = slot + 1;
                                            }
                                            break;
                                        }
                                        if (wantOdd != 0) {
                                            break;
                                        }
                                    }
                                } else {
                                    // Each rotation pass spent chasing counts up, and chasing is
                                    // abandoned after 200 passes.
                                    chaseTicks++;
                                    if (chaseTicks > 200) {
                                        chasing = false;
                                    }
                                }
                            }
                        }
                    }
                    // In mode 1, on frames where frameCounter % 5 == 1, OptionPanel.slots rows are
                    // scanned. Each row holds a skill id in column 0 and a flag in column 1. The
                    // loop stops at the first row flagged 1 whose skill is affordable and ready
                    // and is accepted by castSkill.
                    if (mode == 1 && OptionPanel.slots != null && GameCanvas.frameCounter % 5 == 1) {
                        SkillInfo skill;
                        for (int i = 0; i < OptionPanel.slots.length
                                && (OptionPanel.slots[i][1] != 1
                                || (skill = SkillInfo.get(OptionPanel.slots[i][0])) == null
                                || scaledCost(skill.manaCost) > mp
                                || !Cooldown.get(skill.cooldownId).isReady()
                                || !castSkill(skill));
                                i++) {
                            // loop until cast succeeds
                        }
                    }
                }
                if (autoAttack) {
                    // Every 200 frames the inventory is checked. Once it has reached sightLimit,
                    // later checks show the full alert and skip the pickup scan for that frame.
                    if (GameCanvas.frameCounter % 200 == 0) {
                        if (lootFull) {
                            GameState.showAlert(Texts.inventoryFull, Fonts.alertFont);
                            break block;
                        }
                        int count;
                        if ((count = inventory.size()) >= sightLimit) {
                            lootFull = true;
                        }
                    }
                    // Pickup filter. Actor types 5 and 7 are always taken. Type 4 is judged by
                    // LootSettings.filters[1] and subType, and subtype 5 by filters[2] alone. Type
                    // 3 is taken when filters[0] is 0 or when subType exceeds it, but never when
                    // filters[0] is 3 or the inventory is full. For example, with filters[0] = 1,
                    // subType 2 is taken and subType 1 is not.
                    for (int i = 0; i < Painter.actors.size(); i++) {
                        Actor candidate;
                        if ((candidate = (Actor) Painter.actors.elementAt(i)) != null && !candidate.pickRequested) {
                            int take = 0;
                            if (candidate.actorType == 5 || candidate.actorType == 7) {
                                take = 1;
                            } else if (candidate.actorType == 4 || candidate.actorType == 3) {
                                int ok;
                                if (candidate.actorType == 4) {
                                    if (candidate.subType == 5) {
                                        ok = LootSettings.filters[2] == 0 ? 1 : 0;
                                    } else if (LootSettings.filters[1] == 3) {
                                        ok = 0;
                                    } else if (LootSettings.filters[1] == 0) {
                                        ok = 1;
                                    } else if (candidate.subType == 4 && LootSettings.filters[1] == 2) {
                                        ok = 1;
                                    } else if (candidate.subType == 6 && LootSettings.filters[1] == 1) {
                                        ok = 1;
                                    } else {
                                        ok = 0;
                                    }
                                } else if (candidate.actorType == 3 && !lootFull && LootSettings.filters[0] != 3) {
                                    if (LootSettings.filters[0] == 0) {
                                        ok = 1;
                                    } else if (candidate.subType > LootSettings.filters[0]) {
                                        ok = 1;
                                    } else {
                                        ok = 0;
                                    }
                                } else {
                                    ok = 0;
                                }
                                if (ok != 0) {
                                    take = 1;
                                }
                            }
                            // Only items within attackRange are requested, and pickRequested marks
                            // each one so the request is sent just once.
                            if (take != 0 && Actor.distance(posX, posY, candidate.posX, candidate.posY) < attackRange) {
                                ServerConnection.instance().sendPickup(candidate.uid, candidate.actorType);
                                candidate.pickRequested = true;
                            }
                        }
                    }
                }
            } else {
                setAttackMode(false);
            }
        }
        // A forced move steers straight at the destination without a path and ends once within
        // moveSpeed on both axes. Otherwise a pending action is advanced only when no path is
        // being walked.
        if (forcedMove) {
            moveTowardDest();
            if (path != null) {
                path = null;
            }
            if (MathUtil.abs(posX - destX) < moveSpeed && MathUtil.abs(posY - destY) < moveSpeed) {
                forcedMove = false;
            }
        } else if (path == null && currentAction != null) {
            if (currentAction.finished) {
                currentAction = null;
            } else {
                currentAction.step();
            }
        }
        // Each entry's remaining time drops by the real time elapsed since its last update;
        // entries stop being updated once remaining falls to -150 or below. For example, 500
        // remaining with 40 elapsed becomes 460.
        Enumeration enumeration = buffTable.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            Cooldown buff;
            if ((buff = (Cooldown) buffTable.get(key)).remaining > -150) {
                buff.remaining = (int) (buff.remaining - (GameCanvas.now - buff.lastUpdate));
                buff.lastUpdate = GameCanvas.now;
            }
        }
        if (!idleTimerDone && ++idleTicks > 60) {
            idleTimerDone = true;
            idleTicks = 0;
        }
        if (Painter.moveLock && state != 2) {
            Painter.moveLock = false;
        }
        // While the shown score is above the real score it blinks. The step is fixed on the first
        // frame as a tenth of the gap, but at least 100. A gap of 2000 shrinks by 200 per frame,
        // while a gap of 500 shrinks by 100 and so takes five frames.
        if (animHp > score) {
            GameState.hpBlinkTicks = 60;
            GameState.hpBlinkPhase = 0;
            if (animHpStep == 0L) {
                if ((animHpStep = (animHp - score) / 10L) < 100L) {
                    animHpStep = 100L;
                }
            } else if ((animHp -= animHpStep) <= score) {
                animHp = score;
                animHpStep = 0L;
            }
        } else {
            animHp = score;
            animHpStep = 0L;
        }
        // Walk back to the remembered position, report it, then keep retargeting until auto mode resumes
        if (aiPhase != 4 && aiPhase != 3 && aiPhase != 6) {
            // Phase 0 plans a return only outside safe zones and only when a home point was
            // recorded; otherwise the sequence goes straight to phase 4.
            if (aiPhase == 0) {
                phaseTicks = 0;
                if (!GameCanvas.map.isSafeZone()) {
                    if (targetX != 0 && targetY != 0) {
                        aiPhase = 1;
                    } else {
                        aiPhase = 4;
                    }
                } else {
                    aiPhase = 4;
                }
            } else if (aiPhase == 1) {
                // Phase 1 plans a path home of up to 200 steps.
                Painter.player.destX = Painter.player.posX;
                Painter.player.destY = Painter.player.posY;
                path = GameCanvas.map.findPath(targetX / Settings.tileSize, targetY / Settings.tileSize, posX / Settings.tileSize, posY / Settings.tileSize, 200, this);
                aiPhase = 2;
            } else if (aiPhase == 2) {
                // Phase 2 waits for the path to clear, whether on arrival or because none was
                // found. It then retargets, turns attack mode back on, appends the finish line
                // with a timestamp to chatLog and shows it.
                if (path == null) {
                    retargetSameType();
                    setAttackMode(true);
                    aiPhase = 5;
                    String old = chatLog;
                    chatLog = new StringBuffer(String.valueOf(old)).append(Texts.autoFinished).append(GameCanvas.timeStamp()).append("\n").toString();
                    GameCanvas.messageBox.show(Texts.autoTitle, "", chatLog, (byte) 1, false);
                }
            } else if (aiPhase == 5 && ++phaseTicks % 200 == 0) {
                if (aiState != activeState) {
                    int tries = 0;
                    do {
                        tries++;
                        retargetSameType();
                    } while (tries != 10 && (Painter.target == null || Painter.target.actorType != 1));
                    setAttackMode(true);
                    phaseTicks = 0;
                } else {
                    aiPhase = 4;
                }
            }
        }
        super.update();
    }

    /**
     * Lane race mover. Lanes sit at baseY - 48 + lane*24, so lane 2 lies on baseY. Changing
     * direction starts a 6-frame slide at 4 px per frame and blocks random changes for 50 frames.
     * The early returns skip updateFrame and playAnimation for that frame.
     */
    public final void patrolMove() {
        if (ship != null) {
            posY += velY;
            posX += velX;
            if (laneCooldown > 0) {
                laneCooldown--;
            }
            if (direction != lastDirection) {
                laneShiftTicks = 6;
                if (direction > lastDirection) {
                    velY = 4;
                } else {
                    velY = -4;
                }
                lastDirection = direction;
                laneCooldown = 50;
            }
            // A requested turn snaps to the current lane if no slide is running. It then moves to
            // a neighbouring lane: edge lanes 0 and 3 bounce inward, and middle lanes go up or
            // down at random.
            if (turnRequested) {
                if (laneShiftTicks == 0) {
                    posY = LaneRace.baseY - 48 + lastDirection * 24;
                }
                if (direction == 0) {
                    direction = 1;
                } else if (direction == 3) {
                    direction = 2;
                } else if (MathUtil.random(2) == 0) {
                    direction++;
                } else {
                    direction--;
                }
                turnRequested = false;
            }
            if (ship != null) {
                ship.moveTo(posX, posY, 0, (byte) facing);
            }
            if (velY != 0) {
                ship.animateWake();
            }
            // When the slide ends, the vertical speed is cleared and y snaps exactly to the lane
            // so rounding cannot drift.
            if (laneShiftTicks > 0) {
                laneShiftTicks--;
                if (laneShiftTicks == 0) {
                    velY = 0;
                    posY = LaneRace.baseY - 48 + lastDirection * 24;
                }
            }
            if (GameCanvas.frameCounter % 8 == 0) {
                ship.spawnWake(posX, posY, -1, (byte) facing, -3);
            }
            if (MathUtil.random(4) == 0) {
                ship.spawnWake(posX, posY, 0, (byte) (facing == 0 ? 2 : 0), -3);
            }
            if (GameCanvas.frameCounter % 6 == 0) {
                ship.spawnWake(posX, posY, 2, (byte) facing, -3);
            }
            if (ship != null) {
                ship.tick();
            }
            // In mode 0, once the cooldown is over and no change is pending, there is a 1-in-120
            // chance per frame of switching to a neighbouring lane.
            if (laneCooldown <= 0 && MathUtil.random(120) == 0) {
                if (lastDirection == direction) {
                    if (patrolMode == 0) {
                        if (direction == 0) {
                            direction = 1;
                        } else if (direction == 3) {
                            direction = 2;
                        } else if (MathUtil.random(2) == 0) {
                            direction++;
                        } else {
                            direction--;
                        }
                    }
                }
            }
            // Modes 0 and 2 dodge any obstacle in the current lane whose right edge lies 80..120
            // px ahead of scrollX.
            if (patrolMode == 0 || patrolMode == 2) {
                for (int i = 0; i < LaneRace.obstacles.size(); i++) {
                    LaneObstacle obstacle;
                    if ((obstacle = (LaneObstacle) LaneRace.obstacles.elementAt(i)).lane == direction &&
                            obstacle.x + obstacle.width > LaneRace.scrollX + 80 &&
                            obstacle.x + obstacle.width < LaneRace.scrollX + 120) {
                        turnRequested = true;
                        return;
                    }
                }
                // In phase 2 the race ends when no obstacles remain or after 100 frames. The
                // scroll stops, the character drives right at 5 px per frame, and the finish fires
                // 50 px before the right edge.
                if (patrolPhase == 2) {
                    waitCounter++;
                    if (LaneRace.obstacles.size() == 0 || waitCounter > 100) {
                        patrolPhase = 12;
                        LaneRace.speed = 0;
                        Painter.player.velX = 5;
                    }
                }
                if (patrolPhase == 12 && posX > Screen.width - 50) {
                    LaneRace.finish();
                }
            } else if (patrolMode == 1) {
                // In mode 1, an obstacle whose right edge is 50..65 px ahead stops the scroll. The
                // character then drifts left at 3 px per frame and vertically away from its lane
                // half; once it leaves the left edge, result 1 is sent once and the phase becomes
                // 11.
                if (patrolPhase == 0) {
                    for (int i = 0; i < LaneRace.obstacles.size(); i++) {
                        LaneObstacle obstacle;
                        if ((obstacle = (LaneObstacle) LaneRace.obstacles.elementAt(i)).lane == direction &&
                                obstacle.x + obstacle.width > LaneRace.scrollX + 50 &&
                                obstacle.x + obstacle.width < LaneRace.scrollX + 65) {
                            patrolPhase = 1;
                            LaneRace.speed = 0;
                            Painter.player.velX = -3;
                            if (lastDirection < 2) {
                                Painter.player.velY = 1;
                                return;
                            }
                            Painter.player.velY = -1;
                            return;
                        }
                    }
                } else if (patrolPhase == 1 && posX < 0) {
                    ServerConnection.instance().sendRaceResult((byte) 1, (byte) 0);
                    patrolPhase = 11;
                }
            }
        }
        updateFrame();
        playAnimation(animState);
    }

    /**
     * Moves right at 3 px per frame. Every tenth frame there is a 1-in-4 chance of toggling a 1 px
     * vertical drift. In phase 12, once within 50 px of the right edge, result 2 is sent and the
     * phase becomes 22 so the result goes out only once.
     */
    public final void walkAcross() {
        velX = 3;
        if (GameCanvas.frameCounter % 10 == 0) {
            if (MathUtil.random(4) == 0) {
                if (velY == 0) {
                    velY = 1;
                } else {
                    velY = 0;
                }
            }
        }
        posY += velY;
        posX += velX;
        if (ship != null) {
            ship.moveTo(posX, posY, 0, (byte) facing);
        }
        if (velY != 0) {
            ship.animateWake();
        }
        if (GameCanvas.frameCounter % 8 == 0) {
            ship.spawnWake(posX, posY, -1, (byte) facing, -3);
        }
        if (MathUtil.random(4) == 0) {
            ship.spawnWake(posX, posY, 0, (byte) (facing == 0 ? 2 : 0), -3);
        }
        if (GameCanvas.frameCounter % 6 == 0) {
            ship.spawnWake(posX, posY, 2, (byte) facing, -3);
        }
        if (ship != null) {
            ship.tick();
        }
        updateFrame();
        playAnimation(animState);
        if (patrolPhase == 12 && posX > Screen.width - 50) {
            ServerConnection.instance().sendRaceResult((byte) 2, (byte) 0);
            patrolPhase = 22;
        }
    }

    /**
     * Builds the companion sprite from the actor whose uid matches the first party member. ready
     * is set true only when the sprite is created in this pass and both appearance and clan are
     * available. A sprite built earlier keeps ready false, so its appearance and flag are applied
     * again on each later frame.
     */
    public final void updateCompanion() {
        if (companion == null || !companion.ready) {
            for (int index = Painter.actors.size() - 1; index >= 0; index--) {
                Actor other = (Actor) Painter.actors.elementAt(index);
                PartyMember party;
                if (partyList.size() > 0 &&
                        (party = (PartyMember) partyList.elementAt(0)).uid == other.uid) {
                    boolean complete = true;
                    if (companion == null) {
                        companion = new ShipSprite(other.uid, other.posX, other.posY, 0, (byte) other.facing);
                    } else {
                        complete = false;
                    }
                    if (other.appearance != null) {
                        companion.setAppearance(other.appearance, other.faction);
                    } else {
                        complete = false;
                    }
                    if (other.clan != null) {
                        companion.flagId = other.clan.flag;
                    } else {
                        complete = false;
                    }
                    companion.ready = complete;
                }
            }
        }
        if (companion != null) {
            if (companion != null) {
                companion.moveTo(posX, posY, 0, (byte) facing);
            }
            if (velY != 0) {
                companion.animateWake();
            }
            // In the falling stance (2) no wake is spawned.
            if (stance != 2) {
                if (GameCanvas.frameCounter % 8 == 0) {
                    companion.spawnWake(posX, posY, -1, (byte) facing, -3);
                }
                if (MathUtil.random(4) == 0) {
                    companion.spawnWake(posX, posY, 0, (byte) (facing == 0 ? 2 : 0), -3);
                }
                if (GameCanvas.frameCounter % 6 == 0) {
                    companion.spawnWake(posX, posY, 2, (byte) facing, -3);
                }
            }
            companion.tick();
        }
        if (stance == 0) {
            moveTowardDest();
            posY += velY;
            posX += velX;
        } else if (stance == 1) {
            moveTowardDest();
            posY += velY;
            posX += velX;
        } else if (stance == 2) {
            posY += velY;
            posX += velX;
            if (velY < 10) {
                velY++;
            }
        } else if (stance == 3) {
            moveTowardDest();
            posY += velY;
            posX += velX;
        }
        if (!CameraMode.locked) {
            // The camera keeps Painter.player centred horizontally, at two thirds of the screen
            // height. For a height of 320, the y offset is (320/3)<<1 = 212.
            Resources.camera.lookAt((Painter.player.posX - Screen.width / 2), (Painter.player.posY - (Screen.height / 3 << 1)));
        }
        updateFrame();
        updateFollowers();
        updateEffects();
    }

    /**
     * Compares integer percentages with the configured thresholds. For example, hp 45 of 200 gives
     * 22%. maxHp and maxMp must be nonzero. The hp check never fires on maps 985 and 986.
     */
    private boolean needsPotion(byte kind) {
        if (kind == 1) {
            if (GameCanvas.map.mapId == 986 || GameCanvas.map.mapId == 985) {
                return false;
            }
            if (hp * 100 / maxHp <= Config.hpThreshold) {
                return true;
            }
        } else if (kind == 2) {
            if (mp * 100 / maxMp <= Config.mpThreshold) {
                return true;
            }
        }
        return false;
    }

    /**
     * Among category-4 items of the requested potion kind with stock left, potionOrder 0 picks the
     * lowest potency and 1 the highest, keeping the earlier item on ties. Any other order keeps
     * the first match.
     */
    private static Item findSummon(byte kind) {
        Item found = null;
        for (int i = 0; i < inventory.size(); i++) {
            Item candidate;
            if ((candidate = (Item) inventory.elementAt(i)).category == 4) {
                if (kind == candidate.potionKind && candidate.count > 0) {
                    if (found == null ||
                            (Config.potionOrder == 0 && candidate.potency < found.potency) ||
                            (Config.potionOrder == 1 && candidate.potency > found.potency)) {
                        found = candidate;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Bot routine for map type 3. It forces the bot soft keys and pings every 125 frames. Every 75
     * frames, or until the first search succeeds, there is a 1-in-3 chance to roam toward a spawn
     * point with auto mode off. Whenever no path remains, attack mode is switched back on.
     */
    public final void think() {
        if (GameCanvas.mainScreen.leftCommand != GameCanvas.mainScreen.botLeftCommand || GameCanvas.mainScreen.rightCommand != GameCanvas.mainScreen.botRightCommand) {
            GameCanvas.mainScreen.leftCommand = GameCanvas.mainScreen.botLeftCommand;
            GameCanvas.mainScreen.rightCommand = GameCanvas.mainScreen.botRightCommand;
            actionCommand = null;
        }
        if (GameCanvas.frameCounter % 125 == 0) {
            ServerConnection.instance().sendPing((byte) 0);
        }
        if (GameCanvas.frameCounter % 75 == 0 || !searchedOnce) {
            if (MathUtil.random(3) == 0 && state != 2) {
                Painter.player.destX = Painter.player.posX;
                Painter.player.destY = Painter.player.posY;
                if (Painter.player.path != null) {
                    Painter.player.pathIndex = 1;
                }
                // Up to ten rolls look for a spawn point different from the current one; if every
                // roll matches, the old index stays.
                for (int i = 0; i < 10; i++) {
                    int roll;
                    if ((roll = MathUtil.random(Actor.spawnPoints.length)) != randomSpotIndex) {
                        randomSpotIndex = roll;
                        break;
                    }
                }
                path = GameCanvas.map.findPath(
                        Actor.spawnPoints[randomSpotIndex][0], Actor.spawnPoints[randomSpotIndex][1],
                        Painter.player.posX / Settings.tileSize, Painter.player.posY / Settings.tileSize,
                        200, this);
                aiState = 0;
                searchedOnce = true;
            }
        }
        if (path == null) {
            setAttackMode(true);
        }
    }

    /**
     * Reads input when the map type is not 3 and no entry sequence is running. Movement and the
     * target and map keys are ignored in ghost mode, while slot keys and the menu and hotkey
     * handling still run.
     */
    public final void handleInput() {
        if (Settings.mapType != 3 && entryMode == 0) {
            if (!ghostMode) {
                int moving = 0;
                // Movement keys only act when the character is alive, started, not walking a path,
                // and not in state 2, 3 or 4.
                if (state != 4 && state != 2 && state != 3 && started && path == null && hp > 0) {
                    velX = 0;
                    velY = 0;
                    for (int i = 0; i < 4; i++) {
                        if (GameCanvas.keyHeld(i)) {
                            if (slotHeldTicks[i] == -1) {
                                slotHeldTicks[i] = holdCounter;
                                holdCounter++;
                            }
                        } else {
                            slotHeldTicks[i] = -1;
                        }
                    }
                    // the most recently pressed direction key wins
                    int best = -1;
                    int bestIndex = -1;
                    for (int i = 0; i < slotHeldTicks.length; i++) {
                        if (slotHeldTicks[i] > best) {
                            best = slotHeldTicks[i];
                            bestIndex = i;
                        }
                    }
                    if (bestIndex >= 0) {
                        int dir = bestIndex;
                        switch (dir) {
                            // Only the horizontal cases change the facing. On map type 4 the
                            // vertical cases use verticalSpeed instead of moveSpeed.
                            case 0:
                                state = 1;
                                moveFacing = 0;
                                velX = -moveSpeed;
                                velY = 0;
                                break;
                            case 1:
                                state = 1;
                                if (Settings.mapType == 4) {
                                    velY = -verticalSpeed;
                                } else {
                                    velY = -moveSpeed;
                                }
                                velX = 0;
                                break;
                            case 2:
                                state = 1;
                                moveFacing = 2;
                                velX = moveSpeed;
                                velY = 0;
                                break;
                            case 3:
                                state = 1;
                                if (Settings.mapType == 4) {
                                    velY = verticalSpeed;
                                } else {
                                    velY = moveSpeed;
                                }
                                velX = 0;
                                break;
                            default:
                                break;
                        }
                    } else {
                        holdCounter = 0;
                    }
                    // Any movement clears the idle counter, switches attack mode off and drops the
                    // current action. Standing still counts idle frames unless a report has just
                    // marked the counter -1.
                    if (velX != 0 || velY != 0) {
                        moving = 1;
                        idleCount = 0;
                        setAttackMode(false);
                    } else {
                        if (idleCount != -1) {
                            idleCount++;
                        }
                    }
                }
                if (moving != 0) {
                    currentAction = null;
                }
                if (GameCanvas.keyPressed(6) && Painter.target != null) {
                    GameCanvas.clearKey(6);
                    if (!GameCanvas.map.isSafeZone()) {
                        Painter.targetPanel.open(2);
                    }
                }
                if (GameCanvas.keyPressed(8)) {
                    GameCanvas.clearKey(8);
                    GameCanvas.mainScreen.mapCommand.execute();
                }
            }
            // Key codes 1, 3, 5, 7 and 9 fire slots 0 to 4, and at most one slot fires per frame.
            if (GameCanvas.keyPressed(1)) {
                useSkillSlot(0);
            } else if (GameCanvas.keyPressed(3)) {
                useSkillSlot(1);
            } else if (GameCanvas.keyPressed(5)) {
                useSkillSlot(2);
            } else if (GameCanvas.keyPressed(7)) {
                useSkillSlot(3);
            } else if (GameCanvas.keyPressed(9)) {
                useSkillSlot(4);
            }
            if (GameCanvas.keyPressed(10)) {
                GameCanvas.clearKey(10);
                GameCanvas.mainScreen.quickCommand.execute();
            }
            if (GameCanvas.keyDown[40] || (GameCanvas.touchMode && GameCanvas.keyDown[12])) {
                GameCanvas.releaseKey(40);
                GameCanvas.releaseKey(12);
                GameCanvas.mainScreen.menuCommand.execute();
            }
            if (GameCanvas.keyDown[41] || (GameCanvas.touchMode && GameCanvas.keyDown[13])) {
                GameCanvas.releaseKey(41);
                GameCanvas.releaseKey(13);
                GameCanvas.mainScreen.chatCommand.execute();
            }
            // Key 4 opens the touch menu in touch mode; otherwise it opens the inventory on the
            // tab for kind 4.
            if (GameCanvas.keyPressed(4)) {
                GameCanvas.clearKey(4);
                if (GameCanvas.touchMode) {
                    GameState.openTouchMenu();
                } else {
                    useHotkey((byte) 4);
                }
            }
            if (GameCanvas.shortcutsEnabled()) {
                if (GameCanvas.keyPressed(11)) {
                    GameCanvas.clearKey(11);
                    useHotkey((byte) 11);
                } else if (GameCanvas.keyPressed(12)) {
                    GameCanvas.clearKey(12);
                    useHotkey((byte) 12);
                } else if (GameCanvas.keyPressed(13)) {
                    GameCanvas.clearKey(13);
                    useHotkey((byte) 13);
                } else if (GameCanvas.keyPressed(14)) {
                    GameCanvas.clearKey(14);
                    useHotkey((byte) 14);
                } else if (GameCanvas.keyPressed(16)) {
                    GameCanvas.clearKey(16);
                    useHotkey((byte) 16);
                } else if (GameCanvas.keyPressed(15)) {
                    GameCanvas.clearKey(15);
                    GameCanvas.mainScreen.extraCommand.execute();
                }
            }
        }
    }

    /**
     * Pauses with the server, plays a sound, opens the inventory over the main screen and clears
     * motion and keys. The tab is chosen only if the inventory actually became the current screen:
     * 11 gives tab 0, 12 tab 4, 13 tab 2, 14 tab 3, 16 tab 1, and 4 tab 5 but only when six tabs
     * exist.
     */
    private void useHotkey(byte kind) {
        ServerConnection.instance().sendPause();
        GameCanvas.soundPlayer.play((byte) 0);
        GameCanvas.inventoryScreen.show(GameCanvas.mainScreen);
        resetMotion();
        GameCanvas.resetKeys();
        if (GameCanvas.currentScreen == GameCanvas.inventoryScreen) {
            if (kind == 11) {
                GameCanvas.inventoryScreen.selectedTab = 0;
            } else if (kind == 12) {
                GameCanvas.inventoryScreen.selectedTab = 4;
            } else if (kind == 13) {
                GameCanvas.inventoryScreen.selectedTab = 2;
            } else if (kind == 14) {
                GameCanvas.inventoryScreen.selectedTab = 3;
            } else if (kind == 16) {
                GameCanvas.inventoryScreen.selectedTab = 1;
            } else if (kind == 4 && GameCanvas.inventoryScreen.tabs.size() == 6) {
                GameCanvas.inventoryScreen.selectedTab = 5;
            }
            GameCanvas.inventoryScreen.refresh();
            GameCanvas.inventoryScreen.tabBar.layout();
        }
    }

    /**
     * A held target is dropped when it is a dead or ghost type-1 actor, or farther than
     * attackRange + 60. With range 140, a target picked within 140 px is kept until 200 px.
     * Passing true excludes type-2 actors from the new pick.
     */
    public final void findTarget(boolean skipType2) {
        if (Painter.target != null) {
            if ((Painter.target.actorType == 1 && (Painter.target.state == 4 || Painter.target.isGhost))
                    || Actor.distance(Painter.target.posX, Painter.target.posY, posX, posY) > attackRange + 60) {
                Painter.target = null;
                GameCanvas.mainScreen.centerCommand = null;
                if (GameState.autoTargetLocked) {
                    GameState.autoTargetLocked = false;
                }
            }
        }
        if (state == 2 || state == 4) {
            return;
        }
        if (Painter.target == null) {
            int count = Painter.actors.size();
            if (cycleIndex > count - 1) {
                cycleIndex = count - 1;
            }
            int bestDist = 1000;
            int bestRank = -1;
            Actor best = null;
            for (int i = 0; i < count; i++) {
                Actor cand;
                int dist;
                if ((dist = Actor.distance((cand = (Actor) Painter.actors.elementAt((i + cycleIndex) % count)).posX,
                        cand.posY, posX, posY)) <= attackRange) {
                    byte candType = cand.actorType;
                    int rank = -1;
                    // Rank by actor type: 0 gives 0, 1 gives 1, 3 and 4 give 2, and 2 gives 3. A
                    // higher rank always wins, and nearness only decides between equal ranks. For
                    // example, a type-3 actor at 120 px beats a type-1 actor at 50 px.
                    switch (candType) {
                        case 0:
                            rank = 0;
                            break;
                        case 1:
                            rank = 1;
                            break;
                        case 2:
                            rank = 3;
                            break;
                        case 3:
                        case 4:
                            rank = 2;
                            break;
                        default:
                            break;
                    }
                    if (rank >= bestRank && !isIgnored(cand)) {
                        // With skipType2 set, type 2 actors are skipped.
                        if (cand.actorType != 2 || !skipType2) {
                            if (dist < bestDist || rank > bestRank) {
                                best = cand;
                                bestDist = dist;
                                cycleIndex = i;
                                bestRank = rank;
                            }
                        }
                    }
                }
            }
            if (best != null) {
                Painter.target = best;
                if (!GameCanvas.touchMode) {
                    GameCanvas.mainScreen.centerCommand = Painter.target.targetCommand();
                }
            }
        }
    }

    /**
     * Returns false (usable) only for actors other than Painter.player and the current target that
     * are alive and not ghosts (type 0 is exempt from that), not untargetable, and not of type 10.
     */
    private static boolean isIgnored(Actor other) {
        if (other != Painter.player && (other.state != 4 && !other.isGhost || other.actorType == 0) && !other.untargetable
                && (Painter.target == null || other != Painter.target) && other.actorType != 10) {
            return false;
        }
        return true;
    }

    /**
     * Cycles the target in list order and switches auto mode off. In pvpMode 0 it first looks for
     * type-0 actors after the current target. It then looks for other actors after the current
     * target, and finally wraps around from the start. Unlike findTarget, it needs a distance
     * strictly below attackRange.
     */
    public final void selectNearestTarget() {
        setAttackMode(false);
        if (state == 2) {
            return;
        }
        int start = -1;
        if (Painter.target != null) {
            for (int i = 0; i < Painter.actors.size(); i++) {
                Actor cand;
                if ((cand = (Actor) Painter.actors.elementAt(i)) == Painter.target) {
                    start = i;
                    break;
                }
            }
        }
        if (pvpMode == 0) {
            if (start >= 0) {
                for (int i = start; i < Painter.actors.size(); i++) {
                    Actor cand;
                    if ((cand = (Actor) Painter.actors.elementAt(i)).actorType == 0 && !isIgnored(cand)
                            && Actor.distance(cand.posX, cand.posY, posX, posY) < attackRange) {
                        Painter.target = cand;
                        if (!GameCanvas.touchMode) {
                            GameCanvas.mainScreen.centerCommand = Painter.target.targetCommand();
                        }
                        return;
                    }
                }
            } else {
                // With no current target in pvpMode 0, start becomes the list size, so the first
                // two scans find nothing and the wrap-around scan covers the whole list.
                start = Painter.actors.size();
            }
        }
        if (start >= 0) {
            for (int i = start; i < Painter.actors.size(); i++) {
                Actor cand;
                if (!isIgnored((cand = (Actor) Painter.actors.elementAt(i)))
                        && (pvpMode != 0 || cand.actorType != 0)
                        && Actor.distance(cand.posX, cand.posY, posX, posY) < attackRange) {
                    Painter.target = cand;
                    if (!GameCanvas.touchMode) {
                        GameCanvas.mainScreen.centerCommand = Painter.target.targetCommand();
                    }
                    return;
                }
            }
        } else {
            start = Painter.actors.size();
        }
        for (int i = 0; i < start; i++) {
            Actor cand;
            if (!isIgnored((cand = (Actor) Painter.actors.elementAt(i)))) {
                if (pvpMode != 0 || cand.actorType != 0) {
                    if (Actor.distance(cand.posX, cand.posY, posX, posY) < attackRange) {
                        Painter.target = cand;
                        if (!GameCanvas.touchMode) {
                            GameCanvas.mainScreen.centerCommand = Painter.target.targetCommand();
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Picks the nearest live type-1 actor that is not of type 10 and not already marked for
     * pickup, within 1.5×attackRange (210 px for range 140). Each hit narrows the radius. If none
     * is found the target stays as it was.
     */
    private void retargetSameType() {
        int range = attackRange * 3 / 2;
        Actor best = null;
        for (int i = 0; i < Painter.actors.size(); i++) {
            Actor cand;
            int dist;
            if ((cand = (Actor) Painter.actors.elementAt(i)) != null) {
                if (cand.state != 4) {
                    if (!cand.pickRequested) {
                        if (cand.actorType != 10) {
                            if (cand.actorType == 1) {
                                if ((dist = Actor.distance(posX, posY, cand.posX, cand.posY)) < range) {
                                    range = dist;
                                    best = cand;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (best != null) {
            Painter.target = best;
            noTargetCount = 0;
        } else {
            noTargetCount++;
        }
    }

    /**
     * In ghost mode the slot press is queued and sent to the server. Otherwise, while alive and
     * not in state 2 or 4, an item in the slot is used. A quick-use support skill outside safe
     * zones is cast directly, and anything else becomes an attack on the current target.
     */
    public final void useSkillSlot(int slot) {
        GameCanvas.resetKeys();
        if (ghostMode) {
            GhostInput input;
            (input = new GhostInput()).slot = slot;
            ghostInputs.addElement(input);
            if (ghostInputs.size() > 4) {
                ghostInputs.removeElementAt(0);
            }
            ServerConnection.instance().sendGhostInput((byte) slot);
        } else if (state != 2 && state != 4) {
            if (hp > 0) {
                Slot entry;
                if ((entry = skillSlots[weaponGroup][slot]).item != null) {
                    entry.item.use();
                } else if (entry.skill == null || !entry.skill.quickUse
                        || GameCanvas.map.isSafeZone() || !canUseSlot(entry)) {
                    if (Painter.target != null) {
                        Painter.target.attackWithSlot(slot);
                    }
                } else {
                    useSlot(entry);
                }
            }
        }
    }

    /**
     * Casts a touch quick slot only outside safe zones and only when canUseSlot accepts it.
     */
    public final void useQuickSlot(int slot) {
        GameCanvas.resetKeys();
        if (state != 2 && state != 4) {
            if (hp > 0) {
                Slot entry;
                if ((entry = quickSlots[slot]).skill != null
                        && !GameCanvas.map.isSafeZone() && canUseSlot(entry)) {
                    useSlot(entry);
                }
            }
        }
    }

    /**
     * Only support skills (category 2) qualify. Target kinds 1 and 2 always pass, while kind 3
     * needs a valid current target.
     */
    private boolean canUseSlot(Slot slot) {
        SkillInfo skill;
        if ((skill = SkillInfo.get(slot.skill.skillId)).category == 2) {
            if (skill.targetKind == 1 || skill.targetKind == 2) {
                return true;
            }
            if (skill.targetKind == 3) {
                return isValidTarget(Painter.target);
            }
        }
        return false;
    }

    /**
     * Tries slots in the order 2, 0, 1, 3, 4 and casts the first ready skill whose mana cost is
     * covered, then stops.
     */
    public final void maxSkills() {
        if (state != 4 && hp > 0) {
            for (int i = 0; i < skillSlots[0].length; i++) {
                int slot = i;
                if (i == 0) {
                    slot = 2;
                } else if (i <= 2) {
                    slot = i - 1;
                }
                Slot entry;
                SkillInfo skill;
                Cooldown buff;
                if ((entry = skillSlots[weaponGroup][slot]).skill != null &&
                        (buff = Cooldown.get((skill = SkillInfo.get(entry.skill.skillId)).cooldownId)).isReady()
                        && mp >= scaledCost(skill.manaCost)) {
                    useSlot(entry);
                    return;
                }
            }
        }
    }

    /**
     * Turns attack mode on first, even when the cast then fails. It returns false on cooldown,
     * missing mana, status 1 or 5, no target for an offensive skill, or an empty target list. On
     * success it installs a new SkillAction and steps it once.
     */
    private boolean castSkill(SkillInfo skill) {
        if (skill == null) {
            return false;
        }
        setAttackMode(true);
        Cooldown buff;
        if (!(buff = Cooldown.get(skill.cooldownId)).isReady()) {
            return false;
        }
        if ((Settings.mapType == 4 && skill.category == 1) || (Settings.mapType != 4 && skill.category == 4)) {
            GameState.showAlert(Texts.skillRestricted, Fonts.alertFont);
        }
        if (mp < scaledCost(skill.manaCost)) {
            GameState.showAlert(Texts.notEnoughMana, Fonts.alertFont);
            return false;
        }
        int i = 0;
        boolean blocked;
        while (true) {
            if (i >= statuses.size()) {
                blocked = false;
                break;
            }
            TimedEffect status;
            if ((status = (StatusEffect) statuses.elementAt(i)).typeId == 1 || status.typeId == 5) {
                blocked = true;
                break;
            }
            i++;
        }
        if (blocked) {
            return false;
        }
        ObjectList targets = new ObjectList();
        HitTarget hit;
        // An offensive skill hits the current target first. It then adds up to maxTargets in total
        // from valid actors of the same type within 120 px of the primary target.
        if (skill.category != 2) {
            if (Painter.target == null) {
                return false;
            }
            targets.addElement((hit = new HitTarget(Painter.target.uid, Painter.target.actorType)));
            byte targetType = Painter.target.actorType;
            for (int i3 = 0; i3 < Painter.actors.size() && targets.size() < skill.maxTargets; i3++) {
                Actor cand;
                if ((cand = (Actor) Painter.actors.elementAt(i3)).actorType == targetType && cand != Painter.target
                        && isValidTarget(cand)
                        && Actor.distance(Painter.target.posX, Painter.target.posY, cand.posX, cand.posY) <= 120) {
                    targets.addElement((hit = new HitTarget(cand.uid, targetType)));
                }
            }
        } else {
            // A support skill includes the caster for target kinds 1 and 2. It adds the current
            // target for kind 3, or for kind 2 when the target is of actor type 0.
            if (skill.targetKind == 1 || skill.targetKind == 2) {
                targets.addElement((hit = new HitTarget(uid, actorType)));
            }
            if (Painter.target != null && ((skill.targetKind == 2
                    && Painter.target.actorType == 0) || skill.targetKind == 3)) {
                targets.addElement((hit = new HitTarget(Painter.target.uid, Painter.target.actorType)));
            }
        }
        // On map type 3, damage is filled in locally as a tenth of max hp. With maxHp 500 and hp
        // 300, the damage is 50 and the hp left is 250.
        if (Settings.mapType == 3) {
            for (int i3 = 0; i3 < targets.size(); i3++) {
                Actor hitActor;
                if ((hitActor = Actor.findActor((hit = (HitTarget) targets.elementAt(i3)).uid, hit.kind)) != null) {
                    hit.setDamage(hitActor.maxHp / 10, hitActor.hp - hitActor.maxHp / 10, 0);
                }
            }
        }
        SkillEffect effect;
        if (skill == null) {
            effect = null;
        } else {
            SkillEffect built = new SkillEffect(skill.animId, skill.itemId);
            if (skill.category == 2) {
                built.setExtra((byte) 1, (short) 46, (short) 0);
            }
            built.range = skill.range;
            built.power = skill.power;
            built.cooldownId = skill.cooldownId;
            built.manaCost = skill.manaCost;
            built.cooldown = skill.castTime;
            built.element = skill.element;
            effect = built;
        }
        if (effect == null || targets.size() == 0) {
            return false;
        }
        // Category 1 and 4 casts remember their target, which suspends the leash check in update
        // while that target stays selected.
        if (skill.category == 1 || skill.category == 4) {
            pursuitTarget = Painter.target;
        }
        currentAction = new SkillAction(this, targets, effect);
        currentAction.step();
        // Under status 8 the new action is marked finished right after its first step.
        if (hasStatus((short) 8)) {
            currentAction.finished = true;
        }
        return true;
    }

    /**
     * Adds the per-mille surcharge with integer truncation. For example, cost 200 with
     * costPermille 150 gives 200 + 30000/1000 = 230.
     */
    private static int scaledCost(int cost) {
        return cost + cost * costPermille / 1000;
    }

    public final void useSlotAt(int slot) {
        useSlot(skillSlots[weaponGroup][slot]);
    }

    private void useSlot(Slot slot) {
        if (slot.skill == null) {
            return;
        }
        castSkill(SkillInfo.get(slot.skill.skillId));
    }

    /**
     * Keeps the main screen soft keys in line with the situation: bot keys on map type 3, a revive
     * key when dead, menu and chat keys when alive, and cutscene keys during cutscene state 1.
     */
    private void syncMapState() {
        if (Painter.cutsceneState == 0) {
            if (GameCanvas.currentScreen == GameCanvas.mainScreen) {
                if (Settings.mapType == 3) {
                    if (GameCanvas.mainScreen.leftCommand != GameCanvas.mainScreen.botLeftCommand
                            || GameCanvas.mainScreen.rightCommand != GameCanvas.mainScreen.botRightCommand) {
                        GameCanvas.mainScreen.leftCommand = GameCanvas.mainScreen.botLeftCommand;
                        GameCanvas.mainScreen.rightCommand = GameCanvas.mainScreen.botRightCommand;
                        actionCommand = null;
                    }
                } else if (state == 4) {
                    // Map types 1, 2, 10 and 11 never offer the revive key.
                    boolean ok = Settings.mapType != 1 && Settings.mapType != 2
                            && Settings.mapType != 10 && Settings.mapType != 11;
                    if (ok) {
                        if (!GameCanvas.touchMode) {
                            if (GameCanvas.mainScreen.leftCommand != GameCanvas.mainScreen.reviveCommand) {
                                GameCanvas.mainScreen.leftCommand = GameCanvas.mainScreen.reviveCommand;
                            }
                        } else if (GameCanvas.mainScreen.centerCommand != GameCanvas.mainScreen.reviveCommand) {
                            GameCanvas.mainScreen.centerCommand = GameCanvas.mainScreen.reviveCommand;
                            GameCanvas.mainScreen.reviveCommand = SpriteBank.nextCommand(GameCanvas.mainScreen.reviveCommand, 0);
                        }
                    }
                } else if (!GameCanvas.touchMode) {
                    if (GameCanvas.mainScreen.leftCommand != GameCanvas.mainScreen.menuCommand) {
                        GameCanvas.mainScreen.leftCommand = GameCanvas.mainScreen.menuCommand;
                    }
                    if (GameCanvas.mainScreen.rightCommand != GameCanvas.mainScreen.chatCommand) {
                        GameCanvas.mainScreen.rightCommand = GameCanvas.mainScreen.chatCommand;
                    }
                } else if (GameCanvas.mainScreen.centerCommand == GameCanvas.mainScreen.reviveCommand || GameCanvas.mainScreen.centerCommand == GameCanvas.mainScreen.talkCommand) {
                    GameCanvas.mainScreen.centerCommand = null;
                }
            }
        } else if (Painter.cutsceneState == 1) {
            if (GameCanvas.mainScreen.leftCommand != GameCanvas.mainScreen.cutsceneLeftCommand) {
                GameCanvas.mainScreen.leftCommand = GameCanvas.mainScreen.cutsceneLeftCommand;
            }
            if (GameCanvas.mainScreen.rightCommand != GameCanvas.mainScreen.cutsceneRightCommand) {
                GameCanvas.mainScreen.rightCommand = GameCanvas.mainScreen.cutsceneRightCommand;
            }
            if (GameCanvas.mainScreen.centerCommand != null) {
                GameCanvas.mainScreen.centerCommand = null;
            }
        }
    }

    /**
     * Rules are checked in order: no null, untouchable or dead actors, and nothing at all in a
     * safe zone. Type 1 is valid unless it is a party member with the same pvpMode, and type 2 is
     * never valid. Other actors pass through faction, karma and pvp-mode checks.
     */
    public final boolean isValidTarget(Actor other) {
        if (other != null) {
            if (!other.isUntouchable()) {
                if (other.state != 4) {
                    if (GameCanvas.map.isSafeZone()) {
                        return false;
                    }
                    if (other.actorType == 1) {
                        if (other.isPartyMember() && pvpMode == other.pvpMode) {
                            return false;
                        }
                        return true;
                    } else if (other.actorType == 2) {
                        return false;
                    } else {
                        // With a faction set, actors of our faction owned by us are refused.
                        // Factions 0 and 1 may hit faction 2, and faction 2 may hit any actor with
                        // a faction.
                        if (faction != -1) {
                            if (other.faction == faction
                                    && other.ownerUid == uid) {
                                return false;
                            }
                            if ((faction == 0 || faction == 1)
                                    && other.faction == 2) {
                                return true;
                            }
                            if (faction == 2 && other.faction != -1) {
                                return true;
                            }
                        }
                        if (other.karma < 0) {
                            return false;
                        }
                        // With our pvpMode 0, or theirs 0 or 1, any actor with non-negative karma
                        // is valid. For example, in mode 3 against a same-clan actor who is also
                        // in mode 3, every later check fails and the result is false.
                        if (pvpMode == 0) {
                            return true;
                        }
                        if (other.pvpMode == 0) {
                            return true;
                        }
                        if (other.pvpMode == 1) {
                            return true;
                        }
                        if (pvpMode == 2 && other.pvpMode >= 0) {
                            return true;
                        }
                        if (pvpMode == 3) {
                            // True only when both have clans with equal ids.
                            boolean sameClan = (clan == null ? 0 : other.clan == null ? 0 : clan.id != other.clan.id ? 0 : 1) != 0;
                            if (!sameClan && other.pvpMode >= 0) {
                                return true;
                            }
                        }
                        if (pvpMode >= 4 && other.pvpMode >= 0 && other.pvpMode != pvpMode && other.rank != 2 && other.rank != 3) {
                            return true;
                        }
                        // In mode 1 only listed party members remain attackable.
                        if (pvpMode == 1) {
                            for (int i = 0; i < partyMemberIds.length; i++) {
                                if (other.uid == partyMemberIds[i]) {
                                    return true;
                                }
                            }
                            return false;
                        }
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Before sending a hit list, it credits quest progress for qualifying kind-1 hits and reuses a
     * prepared effect of this player when one is waiting. If one is found, ActionSender is told
     * not to spawn a new effect.
     */
    public final void sendAction(SkillEffect effect, ObjectList hits) {
        if (Painter.hintState == 2) {
            TutorialHint.show(false);
        }
        if (hits != null) {
            HitTarget hit;
            // The loop walks hits only while each has kind 1, stopping at the first that does not;
            // hits with zero or negative damage are checked against quests.
            for (int i = 0; i < hits.size()
                    && (hit = (HitTarget) hits.elementAt(i)).kind == 1; i++) {
                if (hit.damage <= 0) {
                    try {
                        short id;
                        Mob mob;
                        if ((mob = (Mob) Actor.findActor(id = hit.uid, (byte) 1)) != null) {
                            Quest quest = null;
                            int done = 0;
                            // Among active quests (state 1), a kind-1 quest with an unfinished
                            // kill objective for this mob's template wins at once. Otherwise the
                            // last matching quest wins. Only its first matching objective gains
                            // one progress.
                            for (int q = 0; q < questList.size() && done == 0; q++) {
                                Quest candidate;
                                if ((candidate = (Quest) questList.elementAt(q)).state == 1) {
                                    for (int k = 0; k < candidate.objectives.size(); k++) {
                                        QuestObjective step;
                                        if ((step = (QuestObjective) candidate.objectives.elementAt(k)).type == 1
                                                && step.targetId == mob.templateId
                                                && step.progress < step.required) {
                                            quest = candidate;
                                            if (candidate.kind == 1) {
                                                done = 1;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            if (quest != null) {
                                for (int k = 0; k < quest.objectives.size(); k++) {
                                    QuestObjective step;
                                    if ((step = (QuestObjective) quest.objectives.elementAt(k)).type == 1
                                            && step.targetId == mob.templateId
                                            && step.progress < step.required) {
                                        step.progress++;
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        boolean showEffect = true;
        int i = 0;
        while (i < Painter.skillEffects.size()) {
            TimedEffect actor;
            if ((actor = (TimedEffect) Painter.skillEffects.elementAt(i)).phase == 0) {
                if (!actor.launched) {
                    if (!actor.finished) {
                        // A match needs the same action id, no fixed target (-1), and ownership by
                        // Painter.player. It must also be in phase 0, not yet launched and not
                        // finished.
                        if (actor.typeId == effect.actionId
                                && actor.targetUid == -1
                                && actor.owner != null && actor.owner == Painter.player) {
                            actor.setTargets(hits);
                            actor.waiting = false;
                            actor.launched = true;
                            showEffect = false;
                            break;
                        }
                    }
                }
            }
            i++;
        }
        ActionSender.send(hits, this, showEffect);
    }

    /**
     * Writes into the current weapon group's row. A skill takes precedence over an item, and the
     * skill bar is refreshed except on map type 4.
     */
    public static void setSlot(int slot, SkillEffect effect, Item summon) {
        if (effect != null) {
            skillSlots[weaponGroup][slot].setSkill(effect, effect.slotDelay);
        } else if (summon != null) {
            skillSlots[weaponGroup][slot].setItem(summon);
        }
        if (Settings.mapType != 4) {
            SkillBar.refresh();
        }
    }

    /**
     * Touch mode only. It clears all five quick slots and fills them, in skillList order, with the
     * first five support skills that have a slot index of 0 or more.
     */
    public static void refreshQuickSlots() {
        if (!GameCanvas.touchMode) {
            return;
        }
        if (skillList == null) {
            return;
        }
        if (quickSlots == null) {
            quickSlots = new Slot[5];
        }
        for (int i = 0; i < quickSlots.length; i++) {
            quickSlots[i] = null;
        }
        int filled = 0;
        for (int i = 0; i < skillList.size(); i++) {
            SkillInfo skill;
            if ((skill = (SkillInfo) skillList.elementAt(i)).slot >= 0 && skill.category == 2) {
                SkillEffect effect = new SkillEffect(skill.animId, skill.itemId);
                quickSlots[filled] = new Slot();
                effect.cooldownId = skill.cooldownId;
                quickSlots[filled].setSkill(effect, skill.slotDelay);
                filled++;
            }
            if (filled == 5) {
                return;
            }
        }
    }

    /**
     * Durations use the same units as GameCanvas.now. Status 8 adds half, then penaltyPermille
     * cuts the result, and free calls skip both. The floor is 1000. For example, 4000 under status
     * 8 becomes 6000, and with a penalty of 100 becomes 5400.
     */
    public static void setSkillCooldown(int id, int cost, boolean free, byte kind) {
        Cooldown buff = Cooldown.get(id);
        if (!free) {
            if (Painter.player.hasStatus((short) 8)) {
                cost += cost / 2;
            }
            cost -= cost * penaltyPermille / 1000;
        }
        if (cost < 1000) {
            cost = 1000;
        }
        // Stamping lastUpdate makes the per-frame countdown in update start from this moment.
        buff.lastUpdate = GameCanvas.now;
        buff.remaining = cost;
        buff.duration = cost;
        buff.kind = kind;
    }

    /**
     * Deducts the surcharged cost, so it matches the affordability checks that also use
     * scaledCost.
     */
    public final void spendStamina(int cost) {
        mp -= scaledCost(cost);
    }

    /**
     * The home point is recorded only on the switch from off to on, so repeated calls while active
     * keep the original spot.
     */
    public static void setAttackMode(boolean on) {
        if (on) {
            if (aiState != activeState) {
                aiState = activeState;
                targetX = Painter.player.posX;
                targetY = Painter.player.posY;
            }
        } else {
            if (aiState > 0) {
                aiState = 0;
            }
        }
    }

    private boolean hasStatus(short status) {
        for (int i = 0; i < statuses.size(); i++) {
            StatusEffect effect;
            if ((effect = (StatusEffect) statuses.elementAt(i)).typeId == status) {
                return true;
            }
        }
        return false;
    }

    /**
     * Statuses 1 and 8 both make update freeze movement and cancel the running action.
     */
    private boolean isBusy() {
        for (int i = 0; i < statuses.size(); i++) {
            TimedEffect status;
            if ((status = (StatusEffect) statuses.elementAt(i)).typeId == 1 || status.typeId == 8) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves next to the portal after entering. Entry mode 1 tries the tile 24 px left and 24 px
     * below the portal, then 24 px right, and entry mode 3 tries the same offsets 48 px above. If
     * neither path fits in 20 steps, the character is placed at the left spot directly.
     */
    public final void placeBeside() {
        destX = posX;
        destY = posY;
        if (entryMode == 1) {
            int x1 = portalX - 24;
            int y1 = portalY + 24;
            path = GameCanvas.map.findPath(x1 / Settings.tileSize, y1 / Settings.tileSize,
                    posX / Settings.tileSize, posY / Settings.tileSize, 20, this);
            if (path == null || path.length > 20) {
                int x2 = portalX + 24;
                int y2 = portalY + 24;
                path = GameCanvas.map.findPath(x2 / Settings.tileSize, y2 / Settings.tileSize,
                        posX / Settings.tileSize, posY / Settings.tileSize, 20, this);
            }
            if (path == null || path.length > 20) {
                path = null;
                posX = portalX - 24;
                posY = portalY + 24;
            }
        } else if (entryMode == 3) {
            int x1 = portalX - 24;
            int y1 = portalY - 48;
            path = GameCanvas.map.findPath(x1 / Settings.tileSize, y1 / Settings.tileSize,
                    posX / Settings.tileSize, posY / Settings.tileSize, 20, this);
            if (path == null || path.length > 20) {
                int x2 = portalX + 24;
                int y2 = portalY - 48;
                path = GameCanvas.map.findPath(x2 / Settings.tileSize, y2 / Settings.tileSize,
                        posX / Settings.tileSize, posY / Settings.tileSize, 20, this);
            }
            if (path == null || path.length > 20) {
                path = null;
                posX = portalX - 24;
                posY = portalY - 48;
            }
        }
    }

    /**
     * Paths to the portal point and teleports there when no path of at most 20 steps exists.
     */
    public final void snapToTarget() {
        destX = posX;
        destY = posY;
        int portalX = this.portalX;
        int portalY = this.portalY;
        path = GameCanvas.map.findPath(portalX / Settings.tileSize, portalY / Settings.tileSize,
                posX / Settings.tileSize, posY / Settings.tileSize, 20, this);
        Painter.player.pathIndex = 1;
        if (path == null || path.length > 20) {
            path = null;
            posX = this.portalX;
            posY = this.portalY;
        }
    }

    /**
     * Shows or hides the minimap marker at its stored position according to Options.markerHidden,
     * then resets markTicks.
     */
    public final void markDone() {
        if (Options.markerHidden) {
            GameCanvas.minimap.hideMarker(GameCanvas.minimap.markerX, GameCanvas.minimap.markerY);
        } else {
            GameCanvas.minimap.showMarker(GameCanvas.minimap.markerX, GameCanvas.minimap.markerY);
        }
        markTicks = 0;
    }

    /**
     * Resetting destX/destY to the current position makes update's path stepping take the next
     * step at once. The path is limited to 30 steps and read from its second entry.
     */
    public final void setDestination(int x, int y) {
        destX = posX;
        destY = posY;
        path = GameCanvas.map.findPath(x / Settings.tileSize, y / Settings.tileSize,
                posX / Settings.tileSize, posY / Settings.tileSize, 30, this);
        Painter.player.pathIndex = 1;
    }

    /**
     * Sends item info with source 1 for every category-7 item in the inventory.
     */
    public static void refreshMercenaries(byte unused) {
        for (int i = 0; i < inventory.size(); i++) {
            Item summon;
            if ((summon = (Item) inventory.elementAt(i)).category == 7) {
                ServerConnection.instance().sendItemInfo((byte) 1, summon.itemId, summon.category, summon.count);
            }
        }
    }

    /**
     * Same as refreshMercenaries but for the chest, with source 2.
     */
    public static void refreshChestPets(byte unused) {
        for (int i = 0; i < chest.size(); i++) {
            Item summon;
            if ((summon = (Item) chest.elementAt(i)).category == 7) {
                ServerConnection.instance().sendItemInfo((byte) 2, summon.itemId, summon.category, summon.count);
            }
        }
    }

    /**
     * Reports category-4 inventory items whose ids fall in the 44..79 range, using source 1.
     */
    public static void refreshInventoryItems() {
        for (int i = 0; i < inventory.size(); i++) {
            Item item;
            if ((item = (Item) inventory.elementAt(i)).category == 4) {
                if (item.itemId >= 44 && item.itemId <= 79) {
                    ServerConnection.instance().sendItemInfo((byte) 1, item.itemId, item.category, item.count);
                }
            }
        }
    }

    /**
     * Same range and category as refreshInventoryItems, read from the chest with source 2.
     */
    public static void refreshChestSkills() {
        for (int i = 0; i < chest.size(); i++) {
            Item item;
            if ((item = (Item) chest.elementAt(i)).category == 4) {
                if (item.itemId >= 44 && item.itemId <= 79) {
                    ServerConnection.instance().sendItemInfo((byte) 2, item.itemId, item.category, item.count);
                }
            }
        }
    }

    /**
     * Forgets held direction keys so a key still down after a screen change is treated as a new
     * press.
     */
    public final void resetMotion() {
        slotHeldTicks = new int[]{-1, -1, -1, -1};
        super.resetMotion();
    }

    /**
     * Wraps animTick past the last walk frame, and ghost mode holds frame 0.
     */
    public final void updateSprite() {
        if (animTick > walkFrames.length - 1) {
            animTick = 0;
        }
        if (ghostMode) {
            animTick = 0;
        }
        currentFrame = walkFrames[animTick];
    }

    /**
     * Without a party, bonusB no longer counts toward penaltyPermille.
     */
    public static void updateBonus() {
        if (partyList.size() == 0) {
            bonusB = 0;
        }
        penaltyPermille = (short) (bonusB + bonusA);
    }

    /**
     * Lowers cooldownSeconds by at most one per call once more than 1000 has passed. Moving
     * cooldownStart forward by exactly 1000 carries the leftover time into the next second.
     */
    public final void tickCounter() {
        int elapsed;
        if (cooldownSeconds > 0 && (elapsed = (int) (GameCanvas.now - cooldownStart)) > 1000) {
            cooldownSeconds--;
            cooldownStart += 1000L;
        }
    }

    /**
     * Cancels any running action and performs a self-targeted action with zero damage at current
     * hp. The effect id is -1, with kind, s and s1 packed in through setExtra.
     */
    public final void requestAction(byte kind, short s, short s1) {
        if (currentAction != null) {
            currentAction.cancel();
        }
        ObjectList hits = new ObjectList();
        HitTarget hit;
        (hit = new HitTarget(uid, actorType)).setDamage(0, hp, 0);
        hits.addElement(hit);
        SkillEffect effect;
        (effect = new SkillEffect((short) -1, s)).setExtra(kind, s, s1);
        performAction(effect, hits);
    }

    /**
     * Removes every existing buff with the same id and expires its category-9 item-bar entries.
     * The index is stepped back after each removal so no element is skipped. The new buff is then
     * applied and shown as an item whose free cooldown lasts learned.duration, at least 1000.
     */
    public final void learnSkill(Buff learned) {
        for (int i = 0; i < buffs.size(); i++) {
            Buff existing;
            if ((existing = (Buff) buffs.elementAt(i)).id == learned.id) {
                buffs.removeElementAt(i);
                short id = learned.id;
                for (int j = 0; j < GameState.itemBar.size(); j++) {
                    Item item;
                    if ((item = (Item) GameState.itemBar.elementAt(j)).category == 9 && item.itemId == id) {
                        item.expired = true;
                    }
                }
                i--;
            }
        }
        learned.applyTo(this);
        buffs.addElement(learned);
        Item added;
        GameState.addItem(added = new BuffItem(learned.iconId, learned.id, 1000));
        setSkillCooldown(added.cooldownId, learned.duration, true, (byte) 0);
    }

    /**
     * Resets every static field to zero, false or null, which differs from the cinitclone seeds
     * (started false, attackRange 0, collections null). Static state must be seeded again before
     * update or the targeting code runs.
     */
    public static void clears() {
        started = false;
        ghostMode = false;
        aiState = 0;
        weaponGroup = 0;
        mode = 0;
        activeState = 0;
        autoRevive = 0;
        noTarget = 0;
        attackRange = 0;
        extraRange = 0;
        maxSlots = 0;
        level = 0;
        inventory = null;
        chest = null;
        clanInventory = null;
        maxLevelAttrs = null;
        partyMemberIds = null;
        pendingPartyIds = null;
        slotKeys = null;
        slotFlags = null;
        skillSlots = null;
        quickSlots = null;
        buffTable = null;
        partyRoles = null;
        skillLevels = null;
        skillList = null;
        questList = null;
        ghostInputs = null;
        uniformList = null;
        stateByte = 0;
        limitByte = 0;
        extraByte = 0;
        lastMessage = null;
        chatLog = null;
        paused = false;
        lastTarget = 0;
        targetId = 0;
        currentDialog = null;
        pairEntries = null;
        randomSpotIndex = 0;
        sightLimit = 0;
        maxAmmo = 0;
        firstIndex = 0;
        secondIndex = 0;
        baseStat = 0;
        extraStat = 0;
        strengthBoost = 0;
        agilityBoost = 0;
        vitalityBoost = 0;
        weaponBuff = 0;
        partyList = null;
        friendList = null;
        eventList = null;
        idleTimerDone = false;
        idleTicks = 0;
        comboTable = null;
        names = null;
        autoSkill = false;
        autoAttack = false;
        targetX = 0;
        targetY = 0;
        chasing = false;
        chaseRange = 0;
        bonusA = 0;
        bonusB = 0;
        penaltyPermille = 0;
        reviveDelay = 0;
        costPermille = 0;
        companion = null;
        turnRequested = false;
        patrolPhase = 0;
        lootFull = false;
        nextSlot = 0;
        lastDistance = 0;
        animHp = 0L;
        animHpStep = 0L;
        aiPhase = 0;
        phaseTicks = 0;
    }

    static {
        // Registers the class under id 65, then seeds the static defaults once when the class
        // loads.
        Static.regClass(65);
        cinitclone();
    }

    /**
     * Seeds the defaults: started true, activeState 1, attackRange 140, chaseRange 200,
     * reviveDelay 100, sightLimit 40, and both auto features on. It also creates empty named
     * collections and five-entry party arrays.
     */
    public static void cinitclone() {
        started = true;
        ghostMode = false;
        aiState = (byte) 0;
        weaponGroup = (byte) 0;
        mode = (byte) 0;
        activeState = (byte) 1;
        autoRevive = (byte) 0;
        noTarget = (byte) -1;
        attackRange = 140;
        maxSlots = 10;
        level = 0;
        inventory = new ObjectList("Player.vecInventory");
        chest = new ObjectList("Player.vecChest");
        clanInventory = new ObjectList("Player.vecInvenClan");
        maxLevelAttrs = new ObjectList("Player.vecMaxLevelAttri");
        partyMemberIds = new short[5];
        slotKeys = new byte[4];
        slotFlags = new byte[4];
        buffTable = new ObjectTable();
        partyRoles = new PartyRole[5];
        skillList = new ObjectList("Player.vecListSkill");
        questList = new ObjectList("Player.vecQuest");
        ghostInputs = new ObjectList("Player.vecGhostInput");
        uniformList = new ObjectList("Player.vecUniform");
        stateByte = (byte) 0;
        limitByte = (byte) 10;
        lastMessage = "";
        chatLog = "";
        paused = false;
        lastTarget = (short) 0;
        targetId = (short) -1;
        currentDialog = null;
        pairEntries = new PairEntry[2];
        randomSpotIndex = 0;
        sightLimit = 40;
        maxAmmo = 10;
        firstIndex = -1;
        secondIndex = -1;
        baseStat = (short) 0;
        extraStat = (short) 0;
        strengthBoost = (short) 0;
        agilityBoost = (short) 0;
        vitalityBoost = (short) 0;
        weaponBuff = (short) 0;
        partyList = new ObjectList("Player.vecParty");
        friendList = new ObjectList("Player.vecFriendList");
        eventList = new ObjectList("Player.vecEvent");
        // Row 0 of comboTable holds the listed values, and row 1 is all zeros.
        int[][] table = new int[2][];
        int[] keyRow = new int[7];
        keyRow[1] = 2;
        keyRow[2] = 3;
        keyRow[3] = 4;
        keyRow[4] = 10;
        keyRow[5] = 11;
        keyRow[6] = 14;
        table[0] = keyRow;
        table[1] = new int[7];
        comboTable = table;
        names = new String[]{"", "", "", "", "", ""};
        autoSkill = true;
        autoAttack = true;
        chasing = false;
        chaseRange = 200;
        bonusA = (short) 0;
        bonusB = (short) 0;
        penaltyPermille = (short) 0;
        reviveDelay = (short) 100;
        costPermille = (short) 0;
        companion = null;
        int[] spareTable = new int[10];
        spareTable[2] = 1;
        spareTable[3] = 1;
        spareTable[4] = 2;
        spareTable[5] = 2;
        spareTable[6] = 2;
        spareTable[7] = 2;
        spareTable[8] = 1;
        spareTable[9] = 1;
        turnRequested = false;
        patrolPhase = 0;
        lootFull = false;
        nextSlot = 0;
        lastDistance = 0;
        aiPhase = (byte) 0;
        phaseTicks = 0;
    }
}
