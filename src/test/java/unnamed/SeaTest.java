/*
 * Runs ship movement on a sea map by calling the player's patrolMove and update directly rather
 * than running game frames, starting a lane race where a test needs one. The world puts the player
 * at 60, 150. The race's result is read from the loopback ServerEnd as a frame, skipping any
 * frames sent before it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.silvershield.haitacPW.ObjectList;
import com.silvershield.haitacPW.Screen;
import java.io.DataInputStream;
import org.junit.Before;
import org.junit.Test;

/** Ships on a sea map and the lane race, as the player's updates run them. */
public class SeaTest {

    DataInputStream fromClient;
    LocalPlayer player;

    @Before
    public void enterSea() throws Exception {
        fromClient = new ServerEnd().fromClient;
        MainScreen.enterWorld(2, 4, (short) 1, "Ann", 60, 150, 100, 100);
        player = Painter.player;
    }

    void race(LaneObstacle... rocks) {
        ObjectList obstacles = new ObjectList();
        for (LaneObstacle rock : rocks) {
            obstacles.add(rock);
        }
        // Every race uses the same arguments, so only the obstacles differ between tests.
        LaneRace.start(2, 200, 3, obstacles);
    }

    @Test
    public void aLaneChangeSlidesSixUpdatesThenSnapsToTheLane() {
        race();
        player.direction = 2;
        // The first update after direction 2 gives a vertical speed of 4. After five more, six in
        // all, the speed must be 0 and y snapped to 200 - 48 + 2 * 24, which is 200.
        player.patrolMove();
        assertEquals(4, player.velY);
        for (int i = 0; i < 5; i++) {
            player.patrolMove();
        }
        assertEquals(0, player.velY);
        assertEquals(200 - 48 + 2 * 24, player.posY);
    }

    @Test
    public void aRockAheadInTheLaneMakesTheShipChangeLane() {
        // One update past an obstacle made with 1, 70, 30 must request a turn, and the next must
        // leave direction 1.
        race(new LaneObstacle(1, 70, 30));
        player.patrolMove();
        assertTrue(LocalPlayer.turnRequested);
        player.patrolMove();
        assertNotEquals(1, player.direction);
    }

    @Test
    public void theRaceFinishesAtTheRightEdgeAndSendsItsResult() throws Exception {
        race();
        LocalPlayer.patrolPhase = 12;
        // From x Screen.width - 52 at speed 5, one update must finish the race and send
        // RACE_RESULT with a first byte of 2.
        player.posX = Screen.width - 52;
        player.velX = 5;
        player.patrolMove();
        assertFalse(LaneRace.running);
        while (fromClient.readByte() != ServerConnection.RACE_RESULT) {
            fromClient.skipBytes(fromClient.readShort());
        }
        fromClient.readShort();
        assertEquals(2, fromClient.readByte());
    }

    @Test
    public void anIdleShipOverlappingThePlayersIsMovedAside() {
        MainScreen.addOtherPlayer((short) 3, "Cy", 70, 150, (short) 9);
        Actor other = Actor.findActor(3, (byte) 0);
        // A ship at 70, 150 overlaps the player at 60, 150. On frame 20 the update must give it a
        // destination at least 24 px further on both axes, while its anchor stays at 70.
        GameState.frameCounter = 20;
        player.update();
        assertTrue(other.destX >= 70 + 24 && other.destY >= 150 + 24);
        assertEquals(70, other.anchorX);
    }
}
