package unnamed;

public class Config {

    public static int hpThreshold;
    public static int mpThreshold;
    public static int potionOrder;
}
