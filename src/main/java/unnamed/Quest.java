package unnamed;

import com.silvershield.haitacPW.ObjectList;

/** A quest of the player: state 1 while it runs, kind 1 takes kill progress first. */
public class Quest {

    public ObjectList objectives = new ObjectList();
    public int kind;
    /**
     * A new quest is running until the server says otherwise.
     */
    public int state = 1;
}
