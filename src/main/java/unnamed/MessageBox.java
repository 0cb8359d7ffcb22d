package unnamed;

public class MessageBox {

    public void show(String a, String b, String c, byte d, boolean e) {
    }
}
