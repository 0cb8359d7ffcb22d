/*
 * Holds one slot's label, description and numeric fields (quantity, slot, code, kind), with kind
 * defaulting to -1. The constructor also sets `width` to how far the description overflows the
 * available text width, plus a 30-pixel margin; it is zero or negative when the text fits. The
 * static KIND values are set by cinitclone during class initialisation and all zeroed by clears.
 */
package unnamed;

import com.silvershield.haitacPW.FontStyles;
import com.silvershield.haitacPW.ScreenSize;

public final class SlotInfo
{

    public SlotInfo()
    {
        kind = -1;
    }

    public SlotInfo(String label, String description, int width, int x, short y, byte z)
    {
        kind = -1;
        this.label = label;
        this.description = description;
        quantity = width;
        slot = x;
        code = y;
        kind = z;
        int availWidth = 260;
        if(260 > ScreenSize.width)
            availWidth = ScreenSize.width;
        availWidth -= 130;
        // The available width is the smaller of 260 and the screen width, minus 130. For example,
        // a 240 screen leaves 110, and a 150-pixel description then gives 40+30=70.
        this.width = FontStyles.body.stringWidth(description) - availWidth;
        if(this.width > 0)
            this.width += 30;
    }

    public static void cinitclone()
    {
        KIND_NONE = -1;
        KIND_FIRST = 0;
        KIND_SECOND = 1;
        KIND_THIRD = 2;
    }

    public static void clears()
    {
        KIND_NONE = 0;
        KIND_FIRST = 0;
        KIND_SECOND = 0;
        KIND_THIRD = 0;
    }

    public String label;
    public String description;
    public int quantity;
    public int slot;
    public short code;
    public byte kind;
    public int width;
    public static byte KIND_NONE;
    public static byte KIND_FIRST;
    public static byte KIND_SECOND;
    public static byte KIND_THIRD;

    static 
    {
        // Registers this class under id 5 before setting the KIND values.
        Static.regClass(5);
        cinitclone();
    }
}
