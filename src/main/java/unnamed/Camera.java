package unnamed;

public class Camera {

    public void lookAt(int a, int b) {
    }
}
