package unnamed;

public class LootSettings {

    public static int[] filters;
}
