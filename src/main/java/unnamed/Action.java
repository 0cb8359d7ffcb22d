package unnamed;

/** A skill another player uses on what it attacks, from within 48 px. */
public class Action extends Command {

    public Action(short id, short skill) {
        this.id = id;
        skillType = skill;
        range = 48;
    }
}
