package unnamed;

public class CameraMode {

    public static boolean locked;
}
