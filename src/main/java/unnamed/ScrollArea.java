package unnamed;

public class ScrollArea {

    public int offset;

    public ScrollArea() {
    }

    public ScrollArea(int a, int b, int c, int d, int e, int f, int g, boolean h) {
    }

    public void processTouch() {
    }

    public void scrollTo(int a) {
    }

    public void update() {
    }
}
