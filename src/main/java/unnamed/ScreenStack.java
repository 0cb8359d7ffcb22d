package unnamed;

import com.silvershield.haitacPW.ObjectList;

public class ScreenStack {

    public void open(ObjectList a, int b, String c) {
    }
}
