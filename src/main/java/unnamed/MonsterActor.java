/*
 * A client-side monster built on Mob: each frame update runs its timers, movement and targeting,
 * while draw and drawEliteEffects paint its status sprite and elite effects. Out of combat it
 * wanders around its spawn point (returnToSpawn, wander, chooseDirection), and checkAggro turns it
 * toward a nearby player. Combat work arrives as Projectile actions: queueAction appends them,
 * dequeueAction takes the head, followTarget walks toward its target, and executeAction hands the
 * action to Painter.startPath. On death, state becomes 4; updateDeath plays a shrinking knockback
 * and then the death effect, and checkRespawn later calls reset or marks the monster removed.
 * Templates come from one static cache shared by every instance, filled by server requests that
 * findTemplate sends.
 */
package unnamed;

import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;
import com.silvershield.haitacPW.ObjectTable;

public class MonsterActor extends Mob
{
    /**
     * Frames spent in state 4, counted by updateDeath and compared with delay; reset sets it back
     * to 0.
     */
    public int counter;
    /**
     * Number of state-4 frames before updateDeath spawns the death effect and sets dead; reset and
     * onDeath both set it to 10.
     */
    public int delay;
    /**
     * Odds divisor used by returnToSpawn when the player is farther than 50 px: a 1-in-idleLimit
     * roll can stop a move or start one.
     */
    public int idleLimit;
    /**
     * Radius around the spawn point: past range the monster turns back, and past one and a half
     * range it returns outright (for range 100, beyond 150).
     */
    public int range;
    /**
     * Distance at which followTarget stops chasing and runs the current action.
     */
    public int chaseRange;
    /**
     * Countdown that updateDeath lowers by 3 per frame while knockback bounces.
     */
    public int bounceTimer;
    /**
     * Next bounceTimer value in updateDeath, lowered by 2 per bounce; reset and onDeath set it to
     * 0.
     */
    private int respawnCount;
    /**
     * Time state 4 was entered; checkRespawn measures respawnDelay seconds from it.
     */
    private long stateTime;
    /**
     * Ticks since the last switch between idle (state 0) and moving (state 1).
     */
    private long idleTicks;
    /**
     * While positive, returnToSpawn holds the monster idle and still, spending one tick per call.
     */
    private long stunTicks;
    /**
     * Set by queueAction and cleared by reset; when false, dequeueAction runs the dequeued action
     * at once with idleAction as its start.
     */
    public boolean busy;
    public boolean selected;
    /**
     * Milliseconds after lastActionTime that followTarget waits before running the action without
     * reaching the target.
     */
    public int timeout;
    private long lastActionTime;
    /**
     * Short-lived Bullet trail entries, aged and pruned by updateMapEffects.
     */
    public ObjectList mapEffects;
    /**
     * Frames spent outside state 4 while hp is spent; update forces state 4 once it passes 20.
     */
    private int stuckCounter;
    /**
     * Template table keyed by the template id as a string; created by cinitclone and dropped by
     * clears, so cinitclone must run again before findTemplate is used after clears.
     */
    public static ObjectTable cache;

    /**
     * Builds a monster with default uid, position and spawn point; only the flags and effect lists
     * are set.
     */
    public MonsterActor()
    {
        busy = false;
        selected = false;
        idleLimit = 24;
        mapEffects = new ObjectList("MainMonster.vecEffMapSea");
        eliteEffects = new ObjectList("MainMonster.vecEffElite");
        stuckCounter = 0;
    }

    /**
     * Target and spawn point both start at (x, y), so returnToSpawn measures range from where the
     * monster was created.
     */
    public MonsterActor(short uid, int x, int y)
    {
        busy = false;
        selected = false;
        idleLimit = 24;
        mapEffects = new ObjectList("MainMonster.vecEffMapSea");
        eliteEffects = new ObjectList("MainMonster.vecEffElite");
        stuckCounter = 0;
        this.uid = uid;
        targetX = x;
        targetY = y;
        spawnX = x;
        spawnY = y;
        level = 1;
    }

    /**
     * Returns null until the template for templateId has been loaded, so callers must retry later;
     * variant 1 builds a SpecialMonster.
     */
    public static MonsterActor create(short uid, int x, int y, short templateId)
    {
        // An unknown id also makes findTemplate cache a placeholder and ask the server for it, so
        // a later call can succeed.
        MonsterTemplate template = findTemplate(templateId);
        if(template != null && template.loaded)
        {
            if(template.variant == 1)
                return new SpecialMonster(uid, x, y, template);
            else
                return new StandardMonster(uid, x, y, template);
        } else
        {
            return null;
        }
    }

    /**
     * Paints nothing while hidden or paused; i is the vertical offset. Kind 1 uses frames 0 to 2
     * and kind 2 frames 3 to 5, advancing every 3 frames: kind 2 at frameCounter 7 gives 3 + 7/3%3
     * = 5. Alignment 1 shifts the sprite 2 px, or -2 px when facing 2.
     */
    public final void draw(Graphics g, int i)
    {
        if(hidden || GameClock.paused)
            return;
        if(kind == 1 || kind == 2)
        {
            int j = 0;
            if(alignment == 1)
            {
                j = 2;
                if(facing == 2)
                    j = -2;
            }
            Gfx.statusSprite.render((kind - 1) * 3 + GameClock.frameCounter / 3 % 3, posX + j, posY + i, 0, 3, g);
        }
    }

    /**
     * Runs once per frame in a fixed order: timers and the death state come first, so the movement
     * and targeting steps at the end see this frame's state.
     */
    public void update()
    {
        // Counts down to -1 and stops there; reset also uses -1 for the idle value.
        if(cooldown >= 0)
            cooldown--;
        if(dead && state != 4)
        {
            state = 4;
            stateTime = GameClock.now;
        }
        // Pulls the next queued action only when none is running.
        if(currentAction == null)
            dequeueAction();
        // While hp is spent, the monster is forced into state 4 after 21 frames outside it.
        if(hp <= 0)
        {
            if(state != 4)
                stuckCounter++;
            if(stuckCounter > 20)
            {
                state = 4;
                stateTime = GameClock.now;
                stuckCounter = 0;
            }
        }
        // Velocity is applied before the template and movement steps, which may set a new one for
        // the next frame.
        posX += velX;
        posY += velY;
        // refresh the monster's info every few seconds
        if(!passive && GameClock.frameCounter % 20 == 0 && (GameClock.now - lastCheck) / 1000 > 5)
        {
            lastCheck = GameClock.now;
            ServerConnection.instance().requestInfo(uid);
        }
        MonsterTemplate template;
        // The && chain calls findTemplate only on non-shielded monsters every 20th frame; that
        // call may itself send a server request, and applyTemplate runs only once the data has
        // loaded.
        if(!shielded && GameClock.frameCounter % 20 == 0 && (template = MonsterActor.findTemplate(templateId)).loaded)
            applyTemplate(template);
        updateMovement();
        updateTargeting();
        applySpeed(moveSpeed);
    }

    /**
     * Reacts only in states 0 and 1. Within three tiles the monster faces the player (2 when the
     * player has the larger x, else 0). Closer than 24 px while idle, its target is set 24 px away
     * on the side opposite the player.
     */
    public final void checkAggro()
    {
        if(state == 1 || state == 0)
        {
            int i = Actor.distance(posX, posY, Painter.player.posX, Painter.player.posY);
            if(i < Settings.tileSize * 3)
            {
                if(posX < Painter.player.posX)
                    facing = 2;
                else
                    facing = 0;
            }
            if(i < 24 && state == 0)
                if(posX < Painter.player.posX)
                    targetX = posX - 24;
                else
                    targetX = posX + 24;
        }
    }

    /**
     * The first loop ages every trail entry and removes it once age/2 exceeds 2, that is at age 6;
     * i-- keeps the loop on the entry that slid into the removed slot.
     */
    public final void updateMapEffects()
    {
        for(int i = 0; i < mapEffects.size(); i++)
        {
            Bullet bullet;
            (bullet = (Bullet)mapEffects.elementAt(i)).age++;
            if(bullet.age / 2 > 2)
            {
                mapEffects.remove(bullet);
                i--;
            }
        }

        // A new entry is added at the next position only at effect level 4, unpaused, while
        // moving, and on every third tick.
        if(Settings.effectLevel == 4 && !GameClock.paused && state == 1 && tickCount % 3 == 0)
        {
            Bullet bullet1 = new Bullet(posX + velX, posY + velY);
            bullet1.mirror = facing == 2 ? 2 : 0;
            mapEffects.add(bullet1);
        }
    }

    /**
     * Makes the queue head current, points focus at its target, calls begin, then removes it and
     * stamps lastActionTime for the timeout in followTarget.
     */
    public final void dequeueAction()
    {
        if(actionQueue.size() > 0)
        {
            currentAction = (Projectile)actionQueue.elementAt(0);
            focus = currentAction.target;
            begin();
            actionQueue.removeAt(0);
            lastActionTime = GameClock.now;
            if(!busy)
            {
                currentAction.start = idleAction;
                onActionFailed(currentAction.start, currentAction.path);
            }
        }
    }

    // templates are cached by id and requested again once older than 20 seconds
    public static MonsterTemplate findTemplate(int i)
    {
        MonsterTemplate template = (MonsterTemplate)cache.get(String.valueOf(i));
        // A missing id gets a placeholder stamped with the current time, so the 20-second
        // re-request check below does not fire right away.
        if(template == null)
        {
            (template = new MonsterTemplate(i)).requestTime = GameClock.now;
            cache.put(String.valueOf(i), template);
            ServerConnection.instance().requestTemplate((byte)1, (short)i);
        }
        // Integer seconds: a new request goes out once more than 20 whole seconds, at least 21000
        // ms, have passed since requestTime.
        if((GameClock.now - template.requestTime) / 1000 > 20)
            ServerConnection.instance().requestTemplate((byte)1, (short)i);
        return template;
    }

    /**
     * Keeps the monster tied to its spawn point. Beyond one and a half range it walks back through
     * arrive when Actor.isOccupied(this) or Actor.isInside(spawn area) holds, and otherwise jumps
     * straight to the spawn point. Inside that limit, the same test picks the idle/move cycle
     * below, or the jump to spawn if it fails.
     */
    public final void returnToSpawn()
    {
        if(Actor.distance(posX, posY, spawnX, spawnY) > range + range / 2)
        {
            if(Actor.isOccupied(this) || Actor.isInside(spawnX, spawnY, width, height))
            {
                targetX = spawnX;
                targetY = spawnY;
                arrive();
            } else
            {
                posX = spawnX;
                posY = spawnY;
                targetX = spawnX;
                targetY = spawnY;
            }
            return;
        }
        if(Actor.isOccupied(this) || Actor.isInside(spawnX, spawnY, width, height))
        {
            idleTicks++;
            if(state != 4)
            {
                // A stunned monster is held still in state 0 and its idle count restarted until
                // stunTicks runs out.
                if(stunTicks > 0L)
                {
                    idleTicks = 0L;
                    state = 0;
                    velX = 0;
                    velY = 0;
                    stunTicks--;
                } else
                if(Actor.distance(posX + velX, posY + velY, Painter.player.posX, Painter.player.posY) < 50)
                {
                    if(state == 1)
                    {
                        // A move ends after a third of waitTicks plus a 1-in-20 roll, or as soon
                        // as the next step would reach range minus moveRange from spawn.
                        if(idleTicks > waitTicks / 3 && MathUtil.random(20) == 0 || Actor.distance(posX + velX, posY + velY, spawnX, spawnY) >= range - moveRange)
                        {
                            idleTicks = 0L;
                            state = 0;
                            velX = 0;
                            velY = 0;
                            if(posX > Painter.player.posX)
                                facing = 0;
                            else
                                facing = 2;
                        }
                    } else
                    if(state == 0 || MathUtil.random(30) == 0)
                    {
                        velX = 0;
                        velY = 0;
                        if(idleTicks > waitTicks)
                        {
                            idleTicks = 0L;
                            state = 1;
                            facing = MathUtil.random(4);
                            chooseDirection(moveRange - 2);
                        }
                        // Facing the player is set after chooseDirection, so the sprite looks at
                        // the player while the velocity chosen there is kept.
                        if(posX > Painter.player.posX)
                            facing = 0;
                        else
                            facing = 2;
                    }
                } else
                if(state == 1)
                {
                    if(idleTicks > waitTicks / 2 && MathUtil.random(idleLimit) == 0 || Actor.distance(posX + velX, posY + velY, spawnX, spawnY) >= range - moveRange)
                    {
                        idleTicks = 0L;
                        state = 0;
                        velX = 0;
                        velY = 0;
                    }
                } else
                if(state == 0)
                {
                    velX = 0;
                    velY = 0;
                    // Unlike the moving case, either condition alone starts a move, so idle spells
                    // are often short.
                    if(idleTicks > waitTicks / 2 || MathUtil.random(idleLimit) == 0)
                    {
                        idleTicks = 0L;
                        state = 1;
                        facing = MathUtil.random(4);
                        chooseDirection(moveRange);
                    }
                }
                // strayed too far: head back towards the spawn point
                if(Actor.distance(posX, posY, spawnX, spawnY) > range)
                {
                    // Picks the dominant axis toward the spawn point. Facing 0 and 2 move along -x
                    // and +x, and 1 and 3 along -y and +y in chooseDirection, so posX > spawnX
                    // gives facing 0, a move toward smaller x.
                    if(MathUtil.abs(posX - spawnX) > MathUtil.abs(posY - spawnY))
                    {
                        if(posX > spawnX)
                            facing = 0;
                        else
                            facing = 2;
                    } else
                    if(posY > spawnY)
                        facing = 1;
                    else
                        facing = 3;
                    chooseDirection(moveRange);
                }
            }
            return;
        } else
        {
            posX = spawnX;
            posY = spawnY;
            targetX = spawnX;
            targetY = spawnY;
            return;
        }
    }

    /**
     * Sets a velocity of i along the facing axis plus a random sideways drift k, with i lowered by
     * 1 when |k| exceeds 1. A purely vertical move is cancelled on a 1-in-3 roll. Facing then ends
     * as 2 for positive velX and 0 otherwise, so facings 1 and 3 never last past this call.
     */
    private void chooseDirection(int i)
    {
        int k = MathUtil.randomSigned(3);
        if(MathUtil.abs(k) > 1)
            i--;
        switch(facing)
        {
        case 0:
            velY = k;
            velX = -i;
            break;

        case 1:
            velY = -i;
            velX = k;
            break;

        case 2:
            velY = k;
            velX = i;
            break;

        case 3:
            velY = i;
            velX = k;
            break;
        }
        if(velX == 0 && MathUtil.random(3) == 0)
        {
            idleTicks = 0L;
            state = 0;
            velX = 0;
            velY = 0;
        }
        if(velX > 0)
            facing = 2;
        else
            facing = 0;
    }

    /**
     * A plainer idle/move cycle with fixed odds: a move ends after waitTicks or on a 1-in-16 roll,
     * then faces focus if set. A rest ends after half of waitTicks or on a 1-in-12 roll, and
     * movement goes through beginMove instead of chooseDirection.
     */
    public final void wander()
    {
        idleTicks++;
        if(state != 4)
            if(state == 1)
            {
                if(idleTicks > waitTicks || MathUtil.random(16) == 0)
                {
                    idleTicks = 0L;
                    state = 0;
                    velX = 0;
                    velY = 0;
                    if(focus != null)
                        if(posX > focus.posX)
                            facing = 0;
                        else
                            facing = 2;
                }
            } else
            if(state == 0)
            {
                velX = 0;
                velY = 0;
                if(idleTicks > waitTicks / 2 || MathUtil.random(12) == 0)
                {
                    idleTicks = 0L;
                    state = 1;
                    facing = MathUtil.random(4);
                    beginMove(moveRange);
                }
            }
    }

    /**
     * Chases the current action's target: after timeout ms it runs the action with idleAction as
     * its start, and with no target it drops the action. Within chaseRange of the next position it
     * runs the action. Within 4 px on both axes it waits, and otherwise it steps toward the
     * target.
     */
    public final void followTarget()
    {
        if(currentAction != null)
        {
            if(GameClock.now - lastActionTime > (long)timeout)
            {
                currentAction.start = idleAction;
                onActionFailed(currentAction.start, currentAction.path);
                return;
            }
            if(currentAction.target == null)
            {
                currentAction = null;
                return;
            }
            targetX = currentAction.target.posX;
            targetY = currentAction.target.posY;
            if(Actor.distance(posX + velX, posY + velY, currentAction.target.posX, currentAction.target.posY) <= chaseRange)
            {
                onActionFailed(currentAction.start, currentAction.path);
                return;
            }
            if(MathUtil.abs(posX - targetX) < 4 && MathUtil.abs(posY - targetY) < 4)
                return;
            stepToward();
        }
    }

    public final void advancePath()
    {
        if(pathFinder != null)
        {
            int i;
            // nextStep returns -1 when the path is finished; any other value becomes the next
            // step.
            if((i = pathFinder.nextStep()) != -1)
            {
                pathStep = i;
                return;
            }
            pathFinder = null;
            if(currentAction == null)
                dequeueAction();
            if(currentAction != null)
                return;
        }
        // Reached with no path, or when the path ended and no action is left: the monster goes
        // idle and ticks its elite logic.
        state = 0;
        tickElite();
    }

    /**
     * Returns the monster to a fresh spawned state: queues, status, counters and knockback are
     * cleared. Type 19 keeps its current position, while every other type gets a random spot near
     * spawn.
     */
    public final void reset()
    {
        if(type != 19)
            pickRandomPosition();
        busy = false;
        focus = null;
        alerted = false;
        actionQueue.clear();
        skillQueue.clear();
        effectQueue.clear();
        resetStatus();
        if(alignment == 0)
            releaseTarget();
        counter = 0;
        // -1 is the value update's countdown settles at.
        cooldown = -1;
        stepTick = 0;
        delay = 10;
        stuckCounter = 0;
        tickCount = 0;
        state = 0;
        idleTicks = 0L;
        dead = false;
        knockX = 0;
        knockY = 0;
        // hp is refilled from holdTime so the stuck check restarts.
        hp = holdTime;
        respawnCount = 0;
        bounceTimer = 0;
    }

    /**
     * Tries up to 16 random spots within randomSigned(48) of spawn, rejecting tiles that read 1 or
     * -1. The 16th failure sets flag and falls back to the spawn point, so the loop always ends.
     */
    public void pickRandomPosition()
    {
        int i = 0;
        boolean flag;
        do
        {
            posX = spawnX + MathUtil.randomSigned(48);
            posY = spawnY + MathUtil.randomSigned(48);
            int j;
            flag = (j = GameClock.map.tileAt(posX, posY)) != 1 && j != -1;
            i++;
            if(flag || i <= 15)
                continue;
            flag = true;
            posX = spawnX;
            posY = spawnY;
        } while(!flag);
    }

    /**
     * Plays the state-4 sequence: counter counts every frame, while knockback moves the monster
     * only until dead is set. Without bounces, the knock values are halved each frame by a signed
     * shift. At counter >= delay (10 frames after onDeath), effect 92 spawns at half height and
     * dead is set.
     */
    public final void updateDeath()
    {
        if(state != 4)
            return;
        counter++;
        if(dead)
            return;
        posX += knockX;
        posY += knockY;
        if(bounceTimer > 0)
        {
            bounceTimer -= 3;
            // Each bounce restarts the timer from respawnCount minus 2 and moves both knock values
            // 1 closer to zero (knockX 5 becomes 4).
            if(bounceTimer <= 0 && respawnCount > 2)
            {
                respawnCount -= 2;
                bounceTimer = respawnCount;
                if(MathUtil.abs(knockX) > 1)
                    knockX -= knockX / MathUtil.abs(knockX);
                if(MathUtil.abs(knockY) > 1)
                    knockY -= knockY / MathUtil.abs(knockY);
            }
        } else
        {
            knockX >>= 1;
            knockY >>= 1;
        }
        if(counter >= delay)
        {
            Painter.spawnEffect((short)92, 0, posX, posY - height / 2, (byte)facing, this);
            dead = true;
        }
    }

    /**
     * Checks every 10th frame: respawnDelay -2 disables both respawn and removal. A positive delay
     * resets the monster once it is dead and more than respawnDelay whole seconds have passed
     * since stateTime. Zero or any other negative value marks it removed.
     */
    public final void checkRespawn()
    {
        if(state == 4)
        {
            if(GameClock.frameCounter % 10 == 0 && respawnDelay != -2)
                if(respawnDelay > 0)
                {
                    if(dead && (GameClock.now - stateTime) / (long)1000 > (long)respawnDelay)
                        reset();
                } else
                {
                    removed = true;
                }
            // Any drop item is cleared on every state-4 frame.
            if(dropItem != null)
                dropItem = null;
        }
    }

    /**
     * Does nothing unless the current action has both a start and a path; otherwise it starts the
     * path through Painter, enters state 2 and frees the action slot.
     */
    public void executeAction()
    {
        if(currentAction == null || currentAction.start == null || currentAction.path == null)
        {
            return;
        } else
        {
            Painter.startPath(currentAction.start, this, currentAction.path);
            state = 2;
            tickCount = 0;
            currentAction = null;
            return;
        }
    }

    /**
     * Enters state 4, then replays the current action and every queued one with idleAction as
     * their start, emptying the queue. Type 19 ends at once with two effects and dead set. Without
     * an attacker, or for non-zero alignment (handled by Mob), no knockback is set up here.
     */
    public final void onDeath(Actor attacker)
    {
        delay = 10;
        hp = 0;
        state = 4;
        stateTime = GameClock.now;
        releaseTarget();
        if(currentAction != null && currentAction.path != null && idleAction != null)
            Painter.startPath(idleAction, this, currentAction.path);
        while(0 < actionQueue.size())
        {
            currentAction = (Projectile)actionQueue.elementAt(0);
            if(currentAction != null && currentAction.path != null && idleAction != null)
                Painter.startPath(idleAction, this, currentAction.path);
            actionQueue.remove(currentAction);
        }

        currentAction = null;
        if(type == 19)
        {
            Painter.spawnEffect((short)110, 0, posX, posY - 30, (byte)facing, this);
            Painter.spawnEffect((short)110, 0, posX, posY - 45, (byte)facing, this);
            dead = true;
            lastHit = 0L;
            return;
        }
        if(attacker == null)
            return;
        if(alignment != 0)
        {
            super.onDeath(attacker);
            return;
        }
        Actor source;
        if((source = Actor.find(attacker.uid, (byte)0)) != null)
        {
            // push away from the attacker, shrinking the push until it is short enough
            int pushX = posX - source.posX << 1;
            // Start at twice the offset and cut to two thirds until the magnitude is at most 20:
            // an offset of (30, 0) gives 60, 40, 26 and finally 17.
            int pushY = posY - source.posY << 1;
            for(; Actor.magnitude(pushX, pushY) > 20; pushX = (pushX << 1) / 3, pushY = (pushY << 1) / 3) {}
            stateTime = GameClock.now;
            state = 4;
            velX = 0;
            velY = 0;
            knockX = pushX;
            knockY = pushY;
            bounceTimer = 0;
            respawnCount = 0;
            delay = 10;
            // dead stays false so updateDeath applies this knockback until the death effect.
            dead = false;
        }
    }

    /**
     * Default hook for acting on the current action; it just executes it, and subclasses can
     * override it.
     */
    public void onActionFailed(PathNode start, ObjectList goals)
    {
        executeAction();
    }

    /**
     * Cancels the running action, then appends a new Projectile built from the start node and
     * goals; busy keeps dequeueAction from running it straight away with idleAction.
     */
    public final void queueAction(PathNode start, ObjectList goals)
    {
        if(currentAction != null)
            currentAction.cancel();
        actionQueue.add(new Projectile(this, goals, start));
        busy = true;
    }

    /**
     * Ignored while dying; hits the local player only on a non-peaceful map, and only when no
     * skill is active or the player is on another team.
     */
    public final void requestAttack()
    {
        if(state == 4)
            return;
        if(!GameClock.map.isPeaceful() && (!isSkillActive() || Painter.player.team != team))
            Painter.player.onAttacked();
    }

    /**
     * Same gate as requestAttack, passing the skill index i to the player.
     */
    public final void requestSkill(int i)
    {
        if(state == 4)
            return;
        if(!GameClock.map.isPeaceful() && (!isSkillActive() || Painter.player.team != team))
            Painter.player.onSkillHit(i);
    }

    public final int getType()
    {
        return type;
    }

    /**
     * Monsters with emitsEffect 1 spawn elite effect 111 every 300 frames; then every TimedEffect
     * in the list is animated.
     */
    public final void tickEliteEffects()
    {
        if(emitsEffect == 1 && GameClock.frameCounter % 300 == 0)
            Painter.spawnEliteEffect((short)111, 0, posX, posY, uid, level, (byte)facing, this, 0);
        for(int i = 0; i < eliteEffects.size(); i++)
        {
            TimedEffect effect;
            (effect = (TimedEffect)eliteEffects.elementAt(i)).animate();
        }

    }

    public final void drawEliteEffects(Graphics g)
    {
        for(int i = 0; i < eliteEffects.size(); i++)
        {
            TimedEffect effect;
            (effect = (TimedEffect)eliteEffects.elementAt(i)).drawAt(g, posX, posY);
        }

    }

    public static void cinitclone()
    {
        MonsterActor.cache = new ObjectTable();
    }

    /**
     * TimedEffect entries animated by tickEliteEffects and drawn at the monster position by
     * drawEliteEffects.
     */
    private ObjectList eliteEffects;

    /**
     * Registers the class under 30 and builds the template cache when the class loads.
     */
    static 
    {
        Static.regClass(30);
        cinitclone();
    }

	public static void clears() {
		MonsterActor.cache = null;
	}
}
