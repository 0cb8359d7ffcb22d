package unnamed;

import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;

public class Item {

    public String description;
    public String name;
    public boolean expired;
    public byte category;
    public byte potionKind;
    public byte slot;
    public int cooldownId;
    public int count;
    public int potency;
    public short itemId;

    /** The rows that tell of the item. */
    public ObjectList buildPanel() {
        ObjectList rows = new ObjectList();
        // One row holds everything the panel shows.
        rows.add(new SlotInfo(name, description, count, slot, itemId, category));
        return rows;
    }

    /** What is shown of an item or skill of the player: its name and icon. */
    public static BaseItem lookup(short id) {
        BaseItem info = new BaseItem();
        // The icon is the id itself. The name is the id's number until a matching item is found.
        info.iconId = id;
        info.name = "" + id;
        ObjectList[] lists = {LocalPlayer.skillList, LocalPlayer.inventory};
        for (int list = 0; list < 2; list++) {
            for (int i = 0; i < lists[list].size(); i++) {
                Item item = (Item) lists[list].get(i);
                // Every match overwrites the last, so an inventory name beats a skill name with
                // the same id.
                if (item.itemId == id && item.name != null) {
                    info.name = item.name;
                }
            }
        }
        return info;
    }

    /** The item of this slot and id in the list; null when it is not there. */
    public static Item find(byte slot, short itemId, ObjectList list) {
        for (int i = 0; i < list.size(); i++) {
            Item item = (Item) list.get(i);
            // Both slot and id must match. The first such item is returned.
            if (item.slot == slot && item.itemId == itemId) {
                return item;
            }
        }
        return null;
    }

    /** The stand-in for the item icons: a box with the icon's number, centred on (x, y). */
    public static void drawIcon(Graphics g, int x, int y, int iconId, int frame) {
        g.setColor(0x5A4A30);
        g.fillRect(x - 10, y - 10, 20, 20);
        Fonts.small.drawString(g, "" + iconId, x, y - 6, 2);
    }

    /** Uses one of the stack. */
    public void use() {
        // The server hears of each use before the count drops by one.
        ServerConnection.instance().useItem(itemId);
        count--;
    }
}
