package unnamed;

/** Where the world view starts: the map pixel shown at the top left of the screen. */
public class Camera {

    public int x;
    public int y;

    /**
     * Sets the top-left corner as given, without clamping it to the map.
     */
    public void lookAt(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
