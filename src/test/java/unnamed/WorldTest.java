/*
 * Checks the tile map's path finder directly, and the world as the client applies a WORLD frame
 * sent over a loopback ServerEnd and runs it frame by frame. enter plays the server's WORLD frame
 * and waits for it to take effect. walk holds one direction key for a number of frames. The tests
 * then read the POSITION and PING frames the client sends.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.silvershield.haitacPW.GameMidlet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;

/** The world as the server sends it and the game loop runs it. */
public class WorldTest {

    DataInputStream fromClient;
    DataOutputStream toClient;

    @Before
    public void connect() throws Exception {
        ServerEnd server = new ServerEnd();
        fromClient = server.fromClient;
        toClient = server.toClient;
    }

    /** Sends the world frame and runs the loop until it is applied. */
    void enter(int mapType, int x, int y) throws Exception {
        // Applying the world replaces Painter.player, so a changed reference shows the frame was
        // applied.
        LocalPlayer before = Painter.player;
        toClient.writeByte(ServerConnection.WORLD);
        // 22 is the payload's byte count: four shorts (8), a byte (1), the UTF name Ann as a
        // 2-byte length plus 3 bytes (5), and two ints (8).
        toClient.writeShort(22);
        toClient.writeShort(1);
        toClient.writeByte(mapType);
        toClient.writeShort(7);
        toClient.writeUTF("Ann");
        toClient.writeShort(x);
        toClient.writeShort(y);
        toClient.writeInt(100);
        toClient.writeInt(100);
        // Polls up to 500 frames with a 2 ms sleep between them, then runs one more frame after
        // the new player appears.
        for (int i = 0; i < 500 && Painter.player == before; i++) {
            Thread.sleep(2);
            GameMidlet.frame();
        }
        GameMidlet.frame();
    }

    void walk(int direction, int frames) throws Exception {
        GameState.held[direction] = true;
        for (int i = 0; i < frames; i++) {
            GameMidlet.frame();
        }
        // Clearing held stops the walk before any later frame runs.
        GameState.held[direction] = false;
    }

    @Test
    public void findPathGoesRoundAWallFromTheStartTile() {
        TileMap map = new TileMap();
        // Rows are y and characters x, with 1 marking a wall ring around the open tile at 2, 2.
        // Path entries pack y in the high byte and x in the low byte, and begin with the start
        // tile. From x 2, y 0 to x 0, y 2 the path runs left along the top row, then down the left
        // column. Starting inside the ring or on a wall gives null.
        map.setTiles(new String[] {"00000", "01110", "01010", "01110", "00000"});
        assertArrayEquals(new short[] {0 << 8 | 2, 0 << 8 | 1, 0 << 8 | 0, 1 << 8 | 0, 2 << 8 | 0}, map.findPath(2, 0, 0, 2, 20, null));
        assertNull(map.findPath(2, 2, 0, 0, 20, null));
        assertNull(map.findPath(1, 1, 0, 0, 20, null));
    }

    @Test
    public void walkingIntoAWallSlidesAlongItOrStops() throws Exception {
        // From 160, 84, direction 3 must slide past the wall to x below 144 and y above 120. From
        // 444, 60, direction 2 must stop at x 452 with y unchanged.
        enter(0, 160, 84);
        walk(3, 20);
        assertTrue(Painter.player.posX < 144 && Painter.player.posY > 120);
        enter(0, 444, 60);
        walk(2, 10);
        assertEquals(452, Painter.player.posX);
        assertEquals(60, Painter.player.posY);
    }

    @Test
    public void positionIsReportedAfter50PxAndAfter20IdleTicks() throws Exception {
        // Direction 2 moves x 4 px a frame here. 13 frames take x from 60 to 112, the first step
        // past 50 px (12 frames give only 48), and send one report. 22 idle frames then pass 20
        // idle ticks and send a second report at the same spot.
        enter(0, 60, 60);
        walk(2, 13);
        walk(2, 0);
        for (int i = 0; i < 22; i++) {
            GameMidlet.frame();
        }
        for (int report = 0; report < 2; report++) {
            assertEquals(ServerConnection.POSITION, fromClient.readByte());
            assertEquals(4, fromClient.readShort());
            assertEquals(112, fromClient.readShort());
            assertEquals(60, fromClient.readShort());
        }
    }

    @Test
    public void botMapWandersToSpawnPointsAndPings() throws Exception {
        // A seeded Random makes the bot's choices repeat from run to run. Over 130 frames the last
        // path the player held is kept; its final entry must be the chosen spawn point packed as
        // spot[0] << 8 | spot[1]. The first frame read must be PING with a 1-byte payload of 0.
        MathUtil.random = new Random(1);
        enter(3, 60, 60);
        short[] path = null;
        for (int i = 0; i < 130; i++) {
            GameMidlet.frame();
            path = Painter.player.path != null ? Painter.player.path : path;
        }
        int[] spot = Actor.spawnPoints[LocalPlayer.randomSpotIndex];
        assertEquals(spot[0] << 8 | spot[1], path[path.length - 1]);
        assertEquals(ServerConnection.PING, fromClient.readByte());
        assertEquals(1, fromClient.readShort());
        assertEquals(0, fromClient.readByte());
    }
}
