package unnamed;

public class Companion {

    public boolean released;
    public int facing;
    public int radius;
    public int x;
    public int y;
    public short id;

    public Companion(short a, int b, int c, int d, byte e) {
    }

    public void setDestination(int a, int b) {
    }

    public void setSize(int a, int b) {
    }
}
