/*
 * Drives the chest menu, the friend list and the shortcut keys through GameMidlet.frame. In each
 * test the chest holds one of item 41 in slot 0 and a stack of 12 of item 42 in slot 1.
 * chestRequest skips frames up to the next CHEST_ACTION and returns its byte, item, slot and int
 * count as text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.silvershield.haitacPW.GameMidlet;
import com.silvershield.haitacPW.ScrollBox;
import java.io.DataInputStream;
import org.junit.Before;
import org.junit.Test;

/** The chest, the friend list and the shortcut keys, through the game loop. */
public class ChestAndListTest {

    DataInputStream fromClient;
    ActionMenu chest;

    @Before
    public void enterWorld() throws Exception {
        fromClient = new ServerEnd().fromClient;
        MainScreen.enterWorld(1, 0, (short) 1, "Ann", 200, 60, 100, 100);
        GameState.clearPopup();
        LocalPlayer.chest.removeAllElements();
        Item single = new Item();
        single.itemId = 41;
        single.count = 1;
        Item stack = new Item();
        stack.itemId = 42;
        stack.slot = 1;
        stack.count = 12;
        LocalPlayer.chest.add(single);
        LocalPlayer.chest.add(stack);
        chest = new ActionMenu("Chest", LocalPlayer.chest, 3);
        chest.enter(GameState.mainScreen);
    }

    static void press(int key) throws Exception {
        GameState.keyDown[key] = true;
        GameMidlet.frame();
    }

    /** The next chest request: item, slot and count. */
    String chestRequest() throws Exception {
        while (fromClient.readByte() != ServerConnection.CHEST_ACTION) {
            fromClient.skipBytes(fromClient.readShort());
        }
        fromClient.readShort();
        return fromClient.readByte() + " " + fromClient.readShort() + " " + fromClient.readByte() + " " + fromClient.readInt();
    }

    /**
     * Moves to the stack, opens the count prompt with fire, types the count and confirms with fire
     * again.
     */
    String takeTyping(String count) throws Exception {
        press(2);
        press(5);
        ScrollBox.typed.append(count);
        GameMidlet.frame();
        press(5);
        return chestRequest();
    }

    @Test
    public void takingASingleItemSendsItAndAStackAsksHowManyCappedAtTheStack() throws Exception {
        press(5);
        // A single item goes out at once with count 1; for the stack, 50 is capped at the 12 held,
        // and the non-number x gives 1.
        assertEquals("2 41 0 1", chestRequest());
        assertEquals("2 42 1 12", takeTyping("50"));
        assertEquals("2 42 1 1", takeTyping("x"));
    }

    @Test
    public void droppingAStackOffersTheWholeStackOrACount() throws Exception {
        press(2);
        // handleCommand 11 opens a popup of two buttons: fire on the first sends the whole stack
        // of 12, while the second leaves the chest's own popup current.
        chest.handleCommand(11, 0);
        assertEquals(2, GameState.currentPopup.buttons.size());
        press(5);
        assertEquals("2 42 1 12", chestRequest());
        chest.handleCommand(11, 0);
        press(2);
        press(5);
        assertSame(chest.popup, GameState.currentPopup);
    }

    @Test
    public void aTapPicksTheRowUnderItWithTheListScrolled() throws Exception {
        LocalPlayer.friendList.removeAllElements();
        for (int i = 0; i < 10; i++) {
            LocalPlayer.friendList.add(new ListEntry((short) i, "F" + i));
        }
        FriendList friends = new FriendList();
        friends.onEnter(GameState.mainScreen);
        for (int i = 0; i < 6; i++) {
            press(3);
        }
        assertEquals(6, friends.selectedRow);
        // Six presses select row 6. The tap lands 5 pixels below the header, in the row holding
        // the first pixel shown once the list has scrolled so that row 6 ends at half the content
        // height; for example, rows of 20 and content of 100 give 140 - 50 = 90, which is row 4.
        GameState.touchX = friends.left + 40;
        GameState.touchY = friends.top + GameState.headerHeight + 5;
        GameState.touched = true;
        GameMidlet.frame();
        int firstShown = (6 + 1) * friends.rowHeight - friends.contentHeight / 2;
        assertEquals(firstShown / friends.rowHeight, friends.selectedRow);
        assertSame(LocalPlayer.friendList.get(friends.selectedRow), friends.selectedItem);
        java.awt.image.BufferedImage shot = new java.awt.image.BufferedImage(240, 320, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Draws into a 240 x 320 image and checks the close button, the last component, one pixel
        // below its top-left corner against its focused or unfocused colour.
        friends.drawDialog(new com.silvershield.haitacPW.Graphics(shot.createGraphics()));
        Button close = (Button) friends.components.get(friends.components.size() - 1);
        assertEquals(close.focused ? 0xC08030 : 0x604020, shot.getRGB(close.x, close.y + 1) & 0xFFFFFF);
    }

    @Test
    public void selectionIsKeptInTheListOrNoneWhenItIsEmpty() {
        LocalPlayer.friendList.removeAllElements();
        FriendList friends = new FriendList();
        // An empty list gives -1. A row past the end is pulled back to 0 outside touch mode but
        // kept in touch mode; touchMode is reset afterwards because it is static.
        friends.refreshSelection();
        assertEquals(-1, friends.selectedRow);
        LocalPlayer.friendList.add(new ListEntry((short) 1, "F"));
        friends.selectedRow = 3;
        friends.refreshSelection();
        assertEquals(0, friends.selectedRow);
        GameState.touchMode = true;
        friends.selectedRow = 3;
        friends.refreshSelection();
        assertEquals(3, friends.selectedRow);
        GameState.touchMode = false;
    }

    @Test
    public void aShortcutKeyPausesAndOpensTheInventoryOnItsTab() throws Exception {
        GameState.mainScreen.enter(null);
        // Key 12 opens the inventory on tab 4 and sends PAUSE; the read loop blocks until that
        // frame comes.
        press(12);
        assertSame(GameState.inventoryScreen, GameState.currentScreen);
        assertEquals(4, GameState.inventoryScreen.selectedTab);
        while (fromClient.readByte() != ServerConnection.PAUSE) {
            fromClient.skipBytes(fromClient.readShort());
        }
    }
}
