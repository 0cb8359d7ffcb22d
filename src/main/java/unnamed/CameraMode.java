package unnamed;

/** Whether the camera stays where it is instead of following the player. */
public class CameraMode {

    /**
     * LaneRace.start sets this. enterWorld, LaneRace.end for a dodging ship, and finish clear it.
     */
    public static boolean locked;
}
