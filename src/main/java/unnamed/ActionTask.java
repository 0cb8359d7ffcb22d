package unnamed;

import com.silvershield.haitacPW.ObjectList;

/**
 * An action a player performs: it lasts ten updates, then the player stands idle again. On a bot
 * map, where no skill is sent, the local player's hits land as it ends.
 */
public class ActionTask {

    public Command command;
    public Monster owner;
    public ObjectList targets;
    public int ticks;

    public ActionTask(Command command, Monster owner, ObjectList targets) {
        this.command = command;
        this.owner = owner;
        this.targets = targets;
    }

    /** Steps the action; true once it is over. */
    public boolean step() {
        // ticks counts from 1, so the tenth step ends the action.
        if (++ticks < 10) {
            return false;
        }
        owner.state = 0;
        // Only the local player's actions on map type 3 are sent here; the command is then cast to
        // SkillEffect.
        if (owner == Painter.player && Settings.mapType == 3) {
            Painter.player.sendAction((SkillEffect) command, targets);
        }
        return true;
    }
}
