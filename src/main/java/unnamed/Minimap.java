package unnamed;

import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.Screen;

/** The small map in the top right corner: the player and, when shown, the marked spot. */
public class Minimap {

    public int markerX;
    public int markerY;
    public boolean markerShown;

    public void hideMarker(int x, int y) {
        markerShown = false;
    }

    public void showMarker(int x, int y) {
        markerShown = true;
    }

    /** Two pixels a tile. */
    public void draw(Graphics g, TileMap map) {
        // The map is 2 * width pixels wide and ends 2 pixels short of the right edge.
        int left = Screen.width - 2 * map.width - 2;
        g.setColor(0x000000);
        g.fillRect(left, 2, 2 * map.width, 2 * map.height);
        g.setColor(0xFFFFFF);
        g.fillRect(left + 2 * Painter.player.posX / Settings.tileSize, 2 + 2 * Painter.player.posY / Settings.tileSize, 2, 2);
        if (markerShown) {
            g.setColor(0xFF4040);
            // The 4-pixel marker starts 1 pixel up and left, so it rings the 2-pixel tile.
            g.fillRect(left + 2 * markerX / Settings.tileSize - 1, 1 + 2 * markerY / Settings.tileSize, 4, 4);
        }
    }
}
