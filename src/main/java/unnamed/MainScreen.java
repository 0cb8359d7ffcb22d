package unnamed;

public class MainScreen extends Resources {

    public Button botLeftCommand;
    public Button botRightCommand;
    public Button centerCommand;
    public Button chatCommand;
    public Button cutsceneLeftCommand;
    public Button cutsceneRightCommand;
    public Button extraCommand;
    public Button leftCommand;
    public Button mapCommand;
    public Button menuCommand;
    public Button quickCommand;
    public Button reviveCommand;
    public Button rightCommand;
    public Button talkCommand;

    public void activate() {
    }
}
