/*
 * Runs the creation screen through GameMidlet.frame after entering it once for the class, and
 * reads each CREATE request the client writes: the name, a byte and two shorts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.silvershield.haitacPW.GameMidlet;
import com.silvershield.haitacPW.ScrollBox;
import java.io.DataInputStream;
import org.junit.BeforeClass;
import org.junit.Test;

/** The creation screen as the game loop runs it, with the requests read by a loopback server. */
public class CharCreateScreenTest {

    static DataInputStream server;

    @BeforeClass
    public static void connect() throws Exception {
        server = new ServerEnd().fromClient;
        CharCreateScreen.getInstance().enter(null);
    }

    static void press(int key) throws Exception {
        GameState.keyDown[key] = true;
        GameMidlet.frame();
    }

    static void tapRow(int row) throws Exception {
        GameState.touchX = 5;
        // Taps the middle of a 30-pixel row, so row 3 is y 105.
        GameState.touchY = row * 30 + 15;
        GameState.touched = true;
        GameMidlet.frame();
    }

    /** Types the name, chooses Create with the fire key and returns the request the server got. */
    static String create(String name) throws Exception {
        ScrollBox.typed.append(name);
        GameMidlet.frame();
        press(5);
        // Eight backspace characters follow the name, more than any name typed here, to empty the
        // field for later tests.
        ScrollBox.typed.append("\b\b\b\b\b\b\b\b");
        GameMidlet.frame();
        assertEquals(ServerConnection.CREATE, server.readByte());
        server.readShort();
        return server.readUTF() + " " + server.readByte() + " " + server.readShort() + " " + server.readShort();
    }

    @Test
    public void tappedClassIsCreatedWithItsSheetAndFirstPart() throws Exception {
        // The class byte is the tapped row plus one: row 3 gives 4, and row 0 gives 1.
        tapRow(3);
        assertEquals("Ann 4 0 32", create("Ann"));
    }

    @Test
    public void emptyNameShowsTheMessageAndSendsNothing() throws Exception {
        tapRow(0);
        // With no name, fire only sets the message for 60 ticks; the CREATE read afterwards comes
        // from create.
        GameState.messageTicks = 0;
        press(5);
        assertEquals(Texts.emptyNameMessage, GameState.message);
        assertEquals(60, GameState.messageTicks);
        assertEquals("Bo 1 0 1", create("Bo"));
    }

    @Test
    public void keypadEightAndTwoWrapThroughTheFiveClasses() throws Exception {
        tapRow(4);
        // From row 4, which is class 5, key 8 wraps to class 1, and key 2 then goes back to 5.
        press(8);
        assertEquals("Cy 1 0 1", create("Cy"));
        press(2);
        assertEquals("Di 5 0 36", create("Di"));
    }
}
