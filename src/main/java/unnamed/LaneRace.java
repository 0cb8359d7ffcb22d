package unnamed;

import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;
import com.silvershield.haitacPW.Screen;

/**
 * The lane race on a sea map: four lanes 24 px apart above baseY; the obstacles of each lane
 * scroll left by speed each update (scrollX counts how far), and the player's ship keeps to its
 * lane or changes it as LocalPlayer.patrolMove decides.
 */
public class LaneRace {

    public static boolean running;
    public static ObjectList obstacles = new ObjectList();
    public static int baseY;
    public static int scrollX;
    public static int speed;

    /** A race the server starts: the ship's patrol mode and the race's line, speed and obstacles. */
    public static void start(int patrolMode, int baseY, int speed, ObjectList obstacles) {
        LaneRace.baseY = baseY;
        LaneRace.speed = speed;
        LaneRace.obstacles = obstacles;
        // scrollX restarts at 0, so obstacle x values count from the start of the race.
        scrollX = 0;
        running = true;
        LocalPlayer player = Painter.player;
        player.patrolMode = patrolMode;
        LocalPlayer.patrolPhase = 0;
        player.direction = player.lastDirection = 1;
        player.posX = 40;
        // baseY - 24 lies between the lines at baseY - 36 and baseY - 12, in lane 1.
        player.posY = baseY - 48 + 24;
        player.velX = player.velY = 0;
        // The camera stays fixed at the map origin for the whole race.
        CameraMode.locked = true;
        Resources.camera.lookAt(0, 0);
    }

    /**
     * The server ends the race: a dodging ship waits for the lanes to clear and sails off to the
     * right, where the race finishes; a ship that does not dodge just stops.
     */
    public static void end() {
        if (Painter.player.patrolMode == 1) {
            // Both running and the camera lock become false at once.
            running = CameraMode.locked = false;
        } else {
            LocalPlayer.patrolPhase = 2;
        }
    }

    public static void update() {
        scrollX += speed;
        // The loop runs backwards so that removals do not skip the next entry.
        for (int i = obstacles.size() - 1; i >= 0; i--) {
            LaneObstacle obstacle = (LaneObstacle) obstacles.get(i);
            // An obstacle is removed once its right end has scrolled past: x 100 with width 30
            // goes when scrollX passes 130.
            if (obstacle.x + obstacle.width < scrollX) {
                obstacles.removeAt(i);
            }
        }
    }

    /** The race is over: its result is sent and the ship sails freely again. */
    public static void finish() {
        // Only a running race is reported, so a second call sends nothing.
        if (running) {
            running = CameraMode.locked = false;
            ServerConnection.instance().sendRaceResult((byte) 2, (byte) 0);
            // The ship is left standing, so any velocity from the race does not carry on.
            Painter.player.velX = Painter.player.velY = 0;
        }
    }

    public static void draw(Graphics g) {
        g.setColor(0x30507A);
        for (int lane = 0; lane < 5; lane++) {
            g.fillRect(0, baseY - 60 + lane * 24, Screen.width, 1);
        }
        g.setColor(0x704020);
        for (int i = 0; i < obstacles.size(); i++) {
            LaneObstacle obstacle = (LaneObstacle) obstacles.get(i);
            // Each rock is 20 px tall and starts 2 px below its lane's top line, leaving 2 px
            // above the next line.
            g.fillRect(obstacle.x - scrollX, baseY - 58 + obstacle.lane * 24, obstacle.width, 20);
        }
    }
}
