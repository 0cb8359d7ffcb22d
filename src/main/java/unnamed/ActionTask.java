package unnamed;

import com.silvershield.haitacPW.ObjectList;

public class ActionTask {

    public ActionTask(Command a, Monster b, ObjectList c) {
    }
}
