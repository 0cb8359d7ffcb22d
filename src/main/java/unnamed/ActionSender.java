package unnamed;

import com.silvershield.haitacPW.ObjectList;

public class ActionSender {

    public static void send(ObjectList a, Actor b, boolean c) {
    }
}
