package unnamed;

/** A buff on the item bar (category 9); its cooldown, numbered from base, counts its time down. */
public class BuffItem extends Item {

    public int iconId;

    public BuffItem(int iconId, short id, int base) {
        this.iconId = iconId;
        itemId = id;
        category = 9;
        // Each buff gets its own cooldown id. For example, base 100 and id 3 give 103.
        cooldownId = base + id;
    }
}
