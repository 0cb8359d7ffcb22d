package unnamed;

import com.silvershield.haitacPW.ObjectList;

public class InventoryScreen extends Resources {

    public ObjectList tabs;
    public TabBar tabBar;
    public int selectedTab;

    public void refresh() {
    }

    public void show(Resources a) {
    }
}
