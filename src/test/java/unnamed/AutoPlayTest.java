/*
 * Checks the auto-play options panel, the option store and the player's automatic potion use and
 * loot pickup. Each test points options.dir at a new temporary directory before OptionStore.load
 * and leaves the player with one support skill, item 13 of category 2. potionUsed finds what one
 * player update sent by sending a PING afterwards as an end marker.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;

/** The options panel, the stored options and auto-play's potions and loot. */
public class AutoPlayTest {

    DataInputStream fromClient;

    @Before
    public void enterWorld() throws Exception {
        fromClient = new ServerEnd().fromClient;
        System.setProperty("options.dir", Files.createTempDirectory("options").toString());
        OptionStore.load();
        MainScreen.enterWorld(1, 0, (short) 1, "Ann", 200, 60, 100, 100);
        LocalPlayer.skillList.removeAllElements();
        LocalPlayer.inventory.removeAllElements();
        SkillInfo support = new SkillInfo();
        support.itemId = 13;
        support.category = 2;
        LocalPlayer.skillList.add(support);
    }

    /** Presses a key for the options panel and runs its update. */
    static void press(OptionPanel panel, int key) {
        // Calls the panel's update directly rather than the game loop, so only the panel reacts to
        // the key.
        GameState.keyDown[key] = true;
        panel.update();
    }

    @Test
    public void confirmWritesEachModeAndTheSkillTableAndSavesThem() throws Exception {
        byte[][] expected = {{1, 1}, {2, 2}, {-1, -1}};
        for (int index = 0; index < 3; index++) {
            // The preset aiState differs from what each pass expects: 2 comes before an expected
            // 1, and 1 before an expected 2 or -1, so a pass succeeds only if confirm writes the
            // value.
            LocalPlayer.aiState = (byte) (index == 0 ? 2 : 1);
            OptionPanel panel = new OptionPanel();
            panel.initialize();
            for (int i = 0; i < index; i++) {
                press(panel, 2);
            }
            press(panel, 3);
            press(panel, 5);
            panel.handleCommand(9, 0);
            assertEquals(expected[index][0], LocalPlayer.activeState);
            assertEquals(expected[index][1], LocalPlayer.aiState);
            assertEquals(0, LocalPlayer.mode);
            assertEquals(0, OptionPanel.slots[0][1]);
        }
        // Clearing autoRevive and slots before the reload shows that the last pass's values come
        // back from storage: activeState -1, and the one skill, 13, in slot 0.
        LocalPlayer.autoRevive = 0;
        OptionPanel.slots = null;
        OptionStore.load();
        assertEquals(-1, LocalPlayer.activeState);
        assertEquals(13, OptionPanel.slots[0][0]);
        assertEquals(0, OptionPanel.slots[0][1]);
    }

    @Test
    public void thePanelGrowsByARowForEachRowOfThreeSkillIcons() {
        int[] heights = new int[2];
        for (int rows = 0; rows < 2; rows++) {
            // Takes 4 skills and then 7; in rows of three that is 2 rows and then 3, and the one
            // extra row adds 28 pixels.
            while (LocalPlayer.skillList.size() < 4 + 3 * rows) {
                SkillInfo support = new SkillInfo();
                support.itemId = (short) (20 + LocalPlayer.skillList.size());
                support.category = 2;
                LocalPlayer.skillList.add(support);
            }
            OptionPanel panel = new OptionPanel();
            panel.initialize();
            heights[rows] = panel.panelHeight;
        }
        assertEquals(28, heights[1] - heights[0]);
    }

    @Test
    public void optionsStoredAreLoadedAgainWithTheShippedSettings() throws Exception {
        LocalPlayer.activeState = 2;
        LocalPlayer.aiState = 0;
        LocalPlayer.mode = 1;
        LocalPlayer.autoRevive = 1;
        OptionPanel.slots = new short[][] {{13, 1}, {14, 0}};
        OptionStore.save();
        LocalPlayer.activeState = LocalPlayer.mode = LocalPlayer.autoRevive = 0;
        OptionPanel.slots = null;
        // hpThreshold was not saved here, yet the load sets it to 30.
        Config.hpThreshold = 0;
        OptionStore.load();
        assertEquals(2, LocalPlayer.activeState);
        assertEquals(1, LocalPlayer.mode);
        assertEquals(1, LocalPlayer.autoRevive);
        assertEquals(14, OptionPanel.slots[1][0]);
        assertEquals(0, OptionPanel.slots[1][1]);
        assertEquals(30, Config.hpThreshold);
    }

    @Test
    public void theFinishedNoticeIsStampedWithTheClocksTimeOfDay() {
        // The expected text is worked out with java.time in the system's own zone, so the check
        // holds in any time zone.
        GameState.now = 1700000000000L + 7 * 60000;
        java.time.LocalTime time = java.time.LocalTime.ofInstant(java.time.Instant.ofEpochMilli(GameState.now), java.time.ZoneId.systemDefault());
        assertEquals(String.format("%02d:%02d", time.getHour(), time.getMinute()), GameState.timeStamp());
    }

    static Item potion(int id, int potency) {
        Item potion = new Item();
        potion.itemId = (short) id;
        potion.category = 4;
        potion.potionKind = 1;
        potion.count = 3;
        potion.potency = potency;
        LocalPlayer.inventory.add(potion);
        return potion;
    }

    /** The item the player used this update, or -1. */
    int potionUsed() throws Exception {
        // The PING follows whatever the update sent, so reading up to it covers that update; the
        // loop keeps the first short of the last USE_ITEM frame and skips the rest.
        Painter.player.update();
        ServerConnection.instance().sendPing((byte) 9);
        int used = -1;
        for (int command; (command = fromClient.readByte()) != ServerConnection.PING; ) {
            short length = fromClient.readShort();
            if (command == ServerConnection.USE_ITEM) {
                used = fromClient.readShort();
            } else {
                fromClient.skipBytes(length);
            }
        }
        // Skips the ping's own payload so the next call starts at a frame boundary.
        fromClient.skipBytes(fromClient.readShort());
        return used;
    }

    @Test
    public void potionsAreUsedAtTheHpThresholdWeakestOrStrongestFirst() throws Exception {
        // Item 31 has potency 30 and item 32 has potency 10. At hp 31 nothing is used, at 30 the
        // weaker item 32 is used, and with potionOrder 1 the stronger item 31 is; on map 986 none
        // is used.
        potion(31, 30);
        potion(32, 10);
        Painter.player.hp = 31;
        assertEquals(-1, potionUsed());
        Painter.player.hp = 30;
        assertEquals(32, potionUsed());
        Config.potionOrder = 1;
        Painter.player.summonPrimary = null;
        assertEquals(31, potionUsed());
        GameState.map.mapId = 986;
        assertEquals(-1, potionUsed());
    }

    @Test
    public void lootIsPickedUpAsTheFiltersSay() throws Exception {
        int[][] loot = {{5, 0}, {3, 2}, {3, 3}, {4, 4}, {4, 6}, {4, 5}};
        for (int i = 0; i < loot.length; i++) {
            MainScreen.addLoot((short) (500 + i), (byte) loot[i][0], (byte) loot[i][1], 210, 60);
        }
        // With these filters, loot 0, 2 and 3 are asked for and loot 1, 4 and 5 are not; the
        // filters are set back to zeros afterwards because the field is static.
        LootSettings.filters = new int[] {2, 2, 1};
        Painter.player.update();
        boolean[] picked = new boolean[loot.length];
        for (int i = 0; i < loot.length; i++) {
            picked[i] = Actor.findActor(500 + i, (byte) 0).pickRequested;
        }
        assertTrue(picked[0]);
        assertFalse(picked[1]);
        assertTrue(picked[2]);
        assertTrue(picked[3]);
        assertFalse(picked[4]);
        assertFalse(picked[5]);
        LootSettings.filters = new int[] {0, 0, 0};
    }
}
