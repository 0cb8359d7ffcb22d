package unnamed;

import com.silvershield.haitacPW.Graphics;
import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * A map of square tiles, read from /maps/ID.txt: lines "safe 0|1", "peaceful 0|1" and
 * "spawn COLUMN ROW", then one line of tile types a row, one digit a tile.
 */
public class TileMap {

    public int mapId;
    public int width;
    public int height;
    public byte[][] tiles;
    public boolean safeZone;
    public boolean peaceful;

    public static TileMap load(int mapId) throws Exception {
        TileMap map = new TileMap();
        map.mapId = mapId;
        int[][] spawns = new int[0][];
        String rows = "";
        // A missing map file gives a null stream, and InputStreamReader throws
        // NullPointerException on it.
        BufferedReader in = new BufferedReader(new InputStreamReader(TileMap.class.getResourceAsStream("/maps/" + mapId + ".txt")));
        for (String line; (line = in.readLine()) != null; ) {
            // Trimming, then splitting on runs of spaces, makes a blank line a single empty word,
            // which is skipped below.
            String[] word = line.trim().split(" +");
            if (word[0].equals("safe")) {
                map.safeZone = word[1].equals("1");
            } else if (word[0].equals("peaceful")) {
                map.peaceful = word[1].equals("1");
            } else if (word[0].equals("spawn")) {
                // The array grows by one for each spawn line, keeping file order.
                spawns = java.util.Arrays.copyOf(spawns, spawns.length + 1);
                spawns[spawns.length - 1] = new int[] {Integer.parseInt(word[1]), Integer.parseInt(word[2])};
            } else if (word[0].length() > 0) {
                // Any other non-blank line is a tile row; only its first word is kept.
                rows += word[0] + "\n";
            }
        }
        map.setTiles(rows.split("\n"));
        // Every load replaces Actor's spawn points, even when the file lists none.
        Actor.spawnPoints = spawns;
        return map;
    }

    public void setTiles(String[] rows) {
        height = rows.length;
        // The width comes from the first row. A shorter later row throws
        // StringIndexOutOfBoundsException, and a longer one is cut.
        width = rows[0].length();
        tiles = new byte[height][width];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // The digits '0' to '9' give types 0 to 9; any other character gives an unchecked
                // value.
                tiles[row][col] = (byte) (rows[row].charAt(col) - '0');
            }
        }
    }

    public boolean isLoaded() {
        return tiles != null;
    }

    public boolean isPeaceful() {
        return peaceful;
    }

    public boolean isSafeZone() {
        return safeZone;
    }

    /** The tile index, row by row, of the pixel (x, y). */
    public int indexAt(int x, int y) {
        // With a tile size of 16 and width 20, pixel (40, 35) is row 2, column 2, so index 42.
        // Nothing is bounds-checked.
        return y / Settings.tileSize * width + x / Settings.tileSize;
    }

    /** The type of the tile under the pixel (x, y); -1 outside the map. */
    public int tileAt(int x, int y) {
        int col = x / Settings.tileSize;
        int row = y / Settings.tileSize;
        // The sign is tested on the pixel, not on col and row. Division truncates toward zero, so
        // x = -5 would otherwise give column 0.
        if (x < 0 || y < 0 || col >= width || row >= height) {
            return -1;
        }
        return tiles[row][col];
    }

    /**
     * The shortest walk over open tiles from (fromCol, fromRow) to (toCol, toRow), one step a
     * tile across or down: the tiles packed column << 8 | row, the start tile first; null when
     * the goal cannot be reached. The callers drop a walk longer than their limit.
     */
    public short[] findPath(int toCol, int toRow, int fromCol, int fromRow, int limit, Actor actor) {
        // Null when either end is blocked or off the map.
        if (!open(toCol, toRow) || !open(fromCol, fromRow)) {
            return null;
        }
        // cameFrom holds the tile each tile was reached from, with -1 meaning unvisited. The start
        // points to itself, so the walk back stops there.
        int[] cameFrom = new int[width * height];
        java.util.Arrays.fill(cameFrom, -1);
        // Each tile is queued at most once, so width * height slots are enough.
        int[] queue = new int[width * height];
        int start = fromRow * width + fromCol;
        int goal = toRow * width + toCol;
        int head = 0;
        int tail = 0;
        queue[tail++] = start;
        cameFrom[start] = start;
        // The search is breadth-first and stops once the goal is reached, so the walk found has
        // the fewest steps.
        while (head < tail && cameFrom[goal] == -1) {
            int tile = queue[head++];
            // Order is up, down, left, right. Left and right become -1 at the row edges so they
            // never wrap onto the next row. Up and down off the map fall outside the bounds check
            // below.
            int[] next = {tile - width, tile + width, tile % width > 0 ? tile - 1 : -1, tile % width < width - 1 ? tile + 1 : -1};
            for (int n = 0; n < 4; n++) {
                if (next[n] >= 0 && next[n] < cameFrom.length && cameFrom[next[n]] == -1 && open(next[n] % width, next[n] / width)) {
                    cameFrom[next[n]] = tile;
                    queue[tail++] = next[n];
                }
            }
        }
        if (cameFrom[goal] == -1) {
            return null;
        }
        // Counts tiles from the goal back to the start, both included; when start equals goal the
        // length is 1.
        int length = 1;
        for (int tile = goal; tile != start; tile = cameFrom[tile]) {
            length++;
        }
        short[] path = new short[length];
        for (int tile = goal, i = length - 1; i >= 0; tile = cameFrom[tile], i--) {
            // Column 3, row 5 packs to 0x0305 = 773. A row above 255 spills into the column bits,
            // and a column above 127 makes the short negative.
            path[i] = (short) (tile % width << 8 | tile / width);
        }
        return path;
    }

    private boolean open(int col, int row) {
        return col >= 0 && row >= 0 && col < width && row < height && !Settings.isBlocked(tiles[row][col]);
    }

    /** Open tiles green (blue water on sea maps), blocked ones grey. */
    public void draw(Graphics g) {
        int size = Settings.tileSize;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Type 1 draws grey whatever isBlocked says. On map type 4 every other tile draws
                // blue; elsewhere type 2 draws a lighter green.
                g.setColor(tiles[row][col] == 1 ? 0x606060 : Settings.mapType == 4 ? 0x204A7A : tiles[row][col] == 2 ? 0x3A6A2A : 0x2A5A2A);
                g.fillRect(col * size, row * size, size, size);
            }
        }
    }
}
