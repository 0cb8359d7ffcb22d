package unnamed;

/** When auto-play uses potions: hp and mp percentages, and 0 weakest or 1 strongest first (settings.properties). */
public class Config {

    /**
     * These are percentages: hpThreshold 30 stands for 30 percent of hp.
     */
    public static int hpThreshold;
    public static int mpThreshold;
    public static int potionOrder;
}
