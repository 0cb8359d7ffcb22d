package unnamed;

public class TabBar {

    public void layout() {
    }
}
