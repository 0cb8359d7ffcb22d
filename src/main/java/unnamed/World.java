package unnamed;

/** The world around the map; it keeps nothing of the spots actors are placed on. */
public class World {

    /**
     * Every argument is ignored.
     */
    public void placeActor(int x, int y, byte state, byte frame) {
    }
}
