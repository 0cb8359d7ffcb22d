package unnamed;

public class TileMap {

    public int mapId;
    public int width;

    public boolean isLoaded() {
        return false;
    }

    public boolean isPeaceful() {
        return false;
    }

    public boolean isSafeZone() {
        return false;
    }

    public int indexAt(int a, int b) {
        return 0;
    }

    public int tileAt(int a, int b) {
        return 0;
    }

    public short[] findPath(int a, int b, int c, int d, int e, Actor f) {
        return null;
    }
}
