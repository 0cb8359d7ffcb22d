package unnamed;

/** Which loot auto-play picks up (settings.properties, lootFilters). */
public class LootSettings {

    /**
     * Three filter values, each 0 by default.
     */
    public static int[] filters = new int[3];
}
