/*
 * Brings an actor close enough to a target to perform a command, then starts that command. The
 * target is the actor found from the first HitTarget in `path`. For mode 0 commands, step probes
 * points around the target that are not blocked. The local player gets a pathfinding route there,
 * while other actors just get a destination. begin is a simpler variant that makes one approach
 * move. The two share stepCount. Both end in arrive, which may shuffle positions, sends the skill
 * messages for the local player, calls actor.startAction and sets finished. For other modes, step
 * and begin go straight to arrive; mode 2's begin first sends the actor to the command's target
 * point.
 */
package unnamed;

import com.silvershield.haitacPW.ObjectList;

public class MoveController
{

    public MoveController(Actor actor, ObjectList path, Command action)
    {
        finished = false;
        aborted = false;
        stepCount = 0;
        this.actor = actor;
        this.path = path;
        command = action;
        // The first path entry is read before the null and empty check below, so the path must
        // hold at least one HitTarget.
        HitTarget firstHit = (HitTarget)this.path.get(0);
        target = Actor.at(firstHit.uid, firstHit.kind);
        // Non-zero modes return before the validity checks, so finished stays false and target may
        // be null. arrive handles a null target for those modes.
        if(action.mode != 0)
            return;
        // A mode 0 command finishes immediately if the actor is missing or dead, the path is
        // empty, or the target is missing or dead.
        if(actor == null || actor.isDead() || (this.path == null || this.path.size() == 0) && action.mode != 3 || target == null || target.isDead())
        {
            finished = true;
            return;
        }
        // Actors other than the local player start the command here and have their action timer
        // set to -1.
        if(actor != Painter.player)
        {
            command.start();
            actor.actionTimer = -1;
        }
    }

    public final void step()
    {
        if(command.mode != 0)
        {
            arrive();
            return;
        }
        if(target != null && !aborted)
        {
            int dist = Actor.distance(actor.posX, actor.posY, target.posX, target.posY);
            int angle = MathUtil.angle(actor.posX - target.posX, actor.posY - target.posY);
            // The actor arrives when it is within range, roughly level with the target (see
            // isDirectionClear), and has no pending path. It also arrives after two steps whatever
            // its position.
            if((MathUtil.abs(dist) < command.range && isDirectionClear(angle) && actor.path == null) || stepCount >= 2)
            {
                arrive();
                return;
            }
            stepCount++;
            int probes = 0;
            int angleOffset = 0;
            // The probe radius is 64, capped at range-8. For example, range 50 gives 42.
            int radius = 64;
            if(64 > command.range - 8)
                radius = command.range - 8;
            // Sets the starting angle: 180 when the actor is left of the target, 360 otherwise.
            // Positions are the target plus cos/sin of the angle times the radius, divided by
            // 1000.
            int sideAngle = 360;
            if(actor.posX < target.posX)
                sideAngle = 180;
            int destX, destY, tile;
            // probe points around the target until one is not blocked
            do
            {
                destX = target.posX + MathUtil.cos(MathUtil.normalize(sideAngle + angleOffset)) * radius / 1000;
                destY = target.posY + MathUtil.sin(MathUtil.normalize(sideAngle + angleOffset)) * radius / 1000;
                tile = GameState.map.tileAt(destX, destY);
                // This offset is used by the next probe and alternates in sign while growing.
                // Probes 0 to 5 give +7, -14, +21, -28, +35 and -42 degrees. At six probes the
                // radius shrinks to 40, the side flips and the offset resets.
                if(probes % 2 == 0)
                    angleOffset = (probes % 6 + 1) * 7;
                else
                    angleOffset = -(probes % 6 + 1) * 7;
                probes++;
                if(probes == 6)
                {
                    radius = 40;
                    if(40 > command.range - 8)
                        radius = command.range - 8;
                    sideAngle = sideAngle != 180 ? 180 : 360;
                    angleOffset = 0;
                }
                // After 13 blocked probes the search stops, takes the angle-0 point at the current
                // radius and drops any existing path.
                if(probes > 12)
                {
                    destX = target.posX + MathUtil.cos(MathUtil.normalize(0)) * radius / 1000;
                    destY = target.posY + MathUtil.sin(MathUtil.normalize(0)) * radius / 1000;
                    actor.path = null;
                    break;
                }
                // Every second probe pushes the radius out by half a tile, but only while it stays
                // below range-8 minus half a tile. The loop continues while the tile code is -1 or
                // 1.
                if(probes % 2 == 0 && radius < (command.range - 8) - Settings.tileSize / 2)
                    radius += Settings.tileSize / 2;
            } while(tile == -1 || tile == 1);
            if(actor == Painter.player)
            {
                target.waitTicks = 10;
                Painter.player.startX = Painter.player.startY = 0;
                Painter.player.destX = Painter.player.posX;
                Painter.player.destY = Painter.player.posY;
                Painter.player.pendingTicks = 0;
                if(Painter.player.path != null)
                    Painter.player.pendingTicks = 1;
                // The route is requested from the chosen point back to the player's tile with a
                // limit of 16. A longer result sets aborted, so the next step marks the move
                // finished.
                Painter.player.path = GameState.map.findPath(destX / Settings.tileSize, destY / Settings.tileSize, Painter.player.posX / Settings.tileSize, Painter.player.posY / Settings.tileSize, 16, Painter.player);
                if(Painter.player.path != null && Painter.player.path.length > 16)
                {
                    aborted = true;
                    Painter.player.path = null;
                    return;
                }
                // With no route, the player heads straight for the point. Within twice the hit
                // radius it snaps there and arrives; otherwise it is flagged as blocked.
                if(Painter.player.path == null)
                {
                    Painter.player.destX = destX;
                    Painter.player.destY = destY;
                    if(Actor.distance(Painter.player.posX, Painter.player.posY, Painter.player.destX, Painter.player.destY) < Painter.player.hitRadius << 1)
                    {
                        Painter.player.posX = destX;
                        Painter.player.posY = destY;
                        arrive();
                    } else
                    {
                        Painter.player.blocked = true;
                    }
                }
                if(destX <= Painter.player.posX)
                    Painter.player.facing = 0;
                else
                    Painter.player.facing = 2;
            } else
            {
                actor.destX = destX;
                actor.destY = destY;
            }
            return;
        } else
        {
            finished = true;
            return;
        }
    }

    /**
     * Returns true for normalized angles within 45 degrees of 0 or 180, that is, 135 to 225, at
     * least 315, or at most 45. For example, 90 (straight above or below) returns false.
     */
    private static boolean isDirectionClear(int angle)
    {
        if(MathUtil.normalize(angle) <= 225 && MathUtil.normalize(angle) >= 135 || MathUtil.normalize(angle) >= 315 || MathUtil.normalize(angle) <= 45)
            return true;
        else
            return false;
    }

    public final void arrive()
    {
        if(actor == null)
        {
            finished = true;
            return;
        }
        // Mode 3 starts the action immediately, skipping the position shuffle and the messages.
        if(command.mode == 3)
        {
            actor.startAction(command, path);
            finished = true;
            return;
        }
        if(command.mode == 0 && Settings.mapType != 4 && target != null)
        {
            int distance;
            // Applies within 32 pixels, or 48 for size-5 actors. One time in eight, the actor
            // jumps to the far side of the target, flips its facing and sends message 56. For
            // example, actor x 100 and target x 120 puts the actor at 152. Otherwise a size-5
            // actor moves to 48 on its own side, and for other actors the target is moved 32 away
            // from the actor.
            if((distance = Actor.distance(actor.posX, actor.posY, target.posX, target.posY)) <= 32 || distance <= 48 && actor.size == 5)
                if(MathUtil.random(8) == 0)
                {
                    if(actor.size == 5)
                    {
                        if(actor.posX < target.posX)
                            actor.posX = target.posX + 48;
                        else
                            actor.posX = target.posX - 48;
                    } else
                    if(actor.posX < target.posX)
                        actor.posX = target.posX + 32;
                    else
                        actor.posX = target.posX - 32;
                    actor.facing = actor.facing == 0 ? 2 : 0;
                    Painter.send((short)56, 0, actor.posX, actor.posY, actor.sprite, actor.uid, (byte)actor.facing, actor);
                } else
                if(actor.size == 5)
                {
                    if(actor.posX < target.posX)
                        actor.posX = target.posX - 48;
                    else
                        actor.posX = target.posX + 48;
                } else
                if(actor.posX < target.posX)
                    target.posX = actor.posX + 32;
                else
                    target.posX = actor.posX - 32;
        }
        // Only for the local player outside map type 3: sets the speed and skill cooldown, then
        // sends a targeted message for non-zero modes, or a skill plus the current position for
        // mode 0. A chainStep of 0 advances the skill sequence and restarts the combo tick count.
        if(actor == Painter.player && Settings.mapType != 3)
        {
            Painter.player.setSpeed(command.speed);
            LocalPlayer.setSkillCooldown(command.cooldownId, command.cooldown, command.skillLevel, (byte)1);
            if(command.mode != 0)
            {
                if(target != null)
                    ServerConnection.instance().sendTargeted(command.skillId, target.uid, path);
            } else
            {
                if(target != null)
                {
                    ServerConnection.instance().sendSkill(command.skillId, target.uid, path);
                    ServerConnection.instance().sendPosition((short)Painter.player.posX, (short)Painter.player.posY);
                }
                if(command.chainStep == 0)
                {
                    ++Counters.skillSequence;
                    Counters.comboTicks = 0;
                }
            }
        }
        actor.startAction(command, path);
        finished = true;
    }

    /**
     * For mode 2, the first call only sets the destination to the command's point and marks
     * stepCount 1. The next call sends message 56 if the actor is still 24 or more away, then
     * arrives. Other non-zero modes arrive at once.
     */
    public final void begin()
    {
        if(command.mode != 0)
        {
            if(command.mode == 2)
            {
                if(stepCount == 0)
                {
                    stepCount = 1;
                    actor.destX = command.targetX;
                    actor.destY = command.targetY;
                    return;
                }
                if(Actor.distance(actor.posX, actor.posY, command.targetX, command.targetY) >= 24)
                    Painter.send((short)56, 0, command.targetX, command.targetY, actor.sprite, actor.uid, (byte)actor.facing, actor);
                arrive();
            } else
            {
                arrive();
            }
            return;
        }
        if(target == null)
        {
            finished = true;
            return;
        }
        // A second call in mode 0 arrives and stops the actor where it stands.
        if(stepCount == 1)
        {
            arrive();
            actor.destX = actor.posX;
            actor.destY = actor.posY;
            return;
        }
        int dist = Actor.distance(actor.posX, actor.posY, target.posX, target.posY);
        int angle = MathUtil.angle(actor.posX - target.posX, actor.posY - target.posY);
        if(MathUtil.abs(dist) < command.range && isDirectionClear(angle))
        {
            arrive();
            return;
        }
        // Otherwise the actor makes one move to range-5 from the target, on a side chosen at
        // random between angle 0 and 180.
        stepCount = 1;
        int sideAngle = 180;
        int radius = command.range - 5;
        if(MathUtil.random(2) == 0)
            sideAngle = 0;
        int destX = target.posX + MathUtil.cos(MathUtil.normalize(sideAngle)) * radius / 1000;
        int destY = target.posY + MathUtil.sin(MathUtil.normalize(sideAngle)) * radius / 1000;
        actor.destX = destX;
        actor.destY = destY;
    }

    public MoveController()
    {
    }

    private Actor actor;
    public Actor target;
    public ObjectList path;
    public Command command;
    public boolean finished;
    private boolean aborted;
    private int stepCount;
}
