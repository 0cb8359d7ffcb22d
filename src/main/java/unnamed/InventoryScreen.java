/*
 * Lists the player's inventory filtered by the chosen tab. refresh rebuilds shown from
 * LocalPlayer.inventory. show and each tab change call it, so shown follows selectedTab. draw
 * paints the tab strip and then the shown items.
 */
package unnamed;

import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;
import com.silvershield.haitacPW.Screen;

/** The inventory: a tab for each kind of item; the arrows change the tab, the right soft key goes back. */
public class InventoryScreen extends Resources {

    public ObjectList tabs = new ObjectList();
    public TabBar tabBar = new TabBar();
    public int selectedTab;
    // The items of the chosen tab
    public ObjectList shown = new ObjectList();

    public InventoryScreen() {
        // The number of names sets each tab's width and the highest tab index.
        String[] names = {"Items", "Skills", "Potions", "Gear", "Pets"};
        for (int i = 0; i < names.length; i++) {
            tabs.add(names[i]);
        }
    }

    public void show(Resources from) {
        enter(from);
        refresh();
    }

    /** Tab 0 shows every item, tab n the items of category n + 2. */
    public void refresh() {
        // Cleared first so that a rebuild does not add the items twice.
        shown.removeAllElements();
        for (int i = 0; i < LocalPlayer.inventory.size(); i++) {
            Item item = (Item) LocalPlayer.inventory.get(i);
            // Tab 1 shows category 3 and tab 4 shows category 6.
            if (selectedTab == 0 || item.category == selectedTab + 2) {
                shown.add(item);
            }
        }
    }

    public void handleInput() {
        if (GameState.keyDown[0] || GameState.keyDown[2]) {
            // Key 0 moves back one tab and key 2 moves forward one, bounded at tab 4 here.
            selectedTab = Range.clamp(selectedTab + (GameState.keyDown[0] ? -1 : 1), tabs.size() - 1, true);
            // Both keys are cleared, so pressing them together moves forward once and then stops.
            GameState.consumeKey(0);
            GameState.consumeKey(2);
            refresh();
        }
        if (GameState.keyDown[41]) {
            GameState.consumeKey(41);
            previous.enter(previous.previous);
        }
    }

    public void draw(Graphics g) {
        for (int i = 0; i < tabs.size(); i++) {
            g.setColor(i == selectedTab ? 0xC08030 : 0x402818);
            // With a width of 240, each tab is 48 px apart and drawn 46 px wide.
            g.fillRect(i * Screen.width / tabs.size(), 0, Screen.width / tabs.size() - 2, 18);
            Fonts.small.drawString(g, (String) tabs.get(i), i * Screen.width / tabs.size() + Screen.width / tabs.size() / 2, 3, 2);
        }
        for (int i = 0; i < shown.size(); i++) {
            Item item = (Item) shown.get(i);
            // Rows start at y 26 and are 16 px apart.
            Fonts.normal.drawString(g, item.name + " x" + item.count, 10, 26 + 16 * i, 0);
        }
        Panel.drawSoftKey(g, Texts.backLabel, 1);
    }
}
