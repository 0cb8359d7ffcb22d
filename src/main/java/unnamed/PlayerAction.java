package unnamed;

public class PlayerAction {

    public PlayerAction() {
    }

    public void setTarget(Actor a) {
    }
}
