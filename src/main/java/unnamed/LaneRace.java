package unnamed;

import com.silvershield.haitacPW.ObjectList;

public class LaneRace {

    public static ObjectList obstacles;
    public static int baseY;
    public static int scrollX;
    public static int speed;

    public static void finish() {
    }
}
