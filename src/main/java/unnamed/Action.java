package unnamed;

public class Action extends Command {

    public Action(short a, short b) {
    }
}
