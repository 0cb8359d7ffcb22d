/*
 * Holds the name and icon number shown for an item or skill; Item.lookup fills it.
 */
package unnamed;

public class BaseItem {

    public String name;
    public int iconFrame;
    public int iconId;
}
