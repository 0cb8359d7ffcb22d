package unnamed;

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

    public ObjectList buildPanel() {
        return null;
    }

    public static BaseItem lookup(short a) {
        return null;
    }

    public static Item find(byte a, short b, ObjectList c) {
        return null;
    }

    public static void drawIcon(Graphics a, int b, int c, int d, int e) {
    }

    public void use() {
        CameraTrail.instance().useItem(itemId);
    }
}
