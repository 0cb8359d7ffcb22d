package unnamed;

public class PopupScreen extends Resources {

    public void setup(String a, String b, String c, byte d, boolean e) {
    }

    public void showFrom(Resources a) {
    }
}
