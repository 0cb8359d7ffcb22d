package unnamed;

public class Minimap {

    public int markerX;
    public int markerY;

    public void hideMarker(int a, int b) {
    }

    public void showMarker(int a, int b) {
    }
}
