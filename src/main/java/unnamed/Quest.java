package unnamed;

import com.silvershield.haitacPW.ObjectList;

public class Quest {

    public ObjectList objectives;
    public int kind;
    public int state;
}
