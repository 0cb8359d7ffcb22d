package unnamed;

public class World {

    public void placeActor(int a, int b, byte c, byte d) {
    }
}
