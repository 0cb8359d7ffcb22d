package unnamed;

import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;
import com.silvershield.haitacPW.ObjectList;
import com.silvershield.haitacPW.Screen;
import com.silvershield.haitacPW.ScrollBox;

/**
 * The state of the game loop: the map, the frame counter and clock, the keys and taps of the
 * window, and the screens. GameCanvas and GameClock are other names for it.
 */
public class GameState {

    public static Hud hud;
    public static InventoryScreen inventoryScreen = new InventoryScreen();
    public static MainScreen mainScreen;
    public static MessageBox messageBox = new MessageBox();
    public static Minimap minimap;
    public static Navigator nav = new Navigator();
    public static Object dragTarget;
    public static ObjectList itemBar;
    public static Popup currentPopup;
    public static PopupScreen popupScreen = new PopupScreen();
    public static Resources currentScreen;
    public static ScreenStack screens = new ScreenStack();
    public static SoundPlayer soundPlayer = new SoundPlayer();
    public static TileMap map;
    public static TouchState touch = new TouchState();
    public static World world = new World();
    public static boolean autoEnabled;
    public static boolean autoTargetLocked;
    public static boolean paused;
    public static boolean touchMode;
    public static boolean useLeftLayout;
    // Keys pressed and not yet taken, by the game's key numbers; direction keys 0 to 3 held down
    public static boolean[] keyDown = new boolean[64];
    /**
     * held has only 4 places, so keyHeld takes only the direction keys 0 to 3.
     */
    public static boolean[] held = new boolean[4];
    // A tap waiting to be handled and where it was
    public static boolean touched;
    public static int touchX;
    public static int touchY;
    public static int frameCounter;
    public static long now;
    public static int headerHeight = 40;
    public static int hpBlinkPhase;
    public static int hpBlinkTicks;
    public static int nextScreen;
    public static String message;
    public static int messageTicks;
    public static Fonts messageFont = Fonts.normal;

    /**
     * isKeyDown, isKeyPressed and keyPressed all read the same flag and none of them takes it.
     */
    public static boolean isKeyDown(int key) {
        return keyDown[key];
    }

    public static boolean isKeyPressed(int key) {
        return keyDown[key];
    }

    public static boolean keyPressed(int key) {
        return keyDown[key];
    }

    public static boolean keyHeld(int key) {
        return held[key];
    }

    /**
     * consumeKey, clearKey and releaseKey each clear the flag, so a press is handled only once.
     */
    public static void consumeKey(int key) {
        keyDown[key] = false;
    }

    public static void clearKey(int key) {
        keyDown[key] = false;
    }

    public static void releaseKey(int key) {
        keyDown[key] = false;
    }

    public static void resetKeys() {
        // New arrays are made rather than cleared, so code still holding the old array keeps its
        // old values.
        keyDown = new boolean[64];
        held = new boolean[4];
    }

    public static boolean isTouch() {
        return touchMode;
    }

    public static boolean isKeyMode() {
        return !touchMode;
    }

    /**
     * Menu mode and key mode are the same thing: both hold whenever touch mode is off.
     */
    public static boolean isMenuActive() {
        return !touchMode;
    }

    /** Whether the last tap lies in the w x h rectangle at (x, y). */
    public static boolean isInside(int x, int y, int w, int h) {
        // The left and top edges are inside and the right and bottom are outside. x 10 and w 20
        // take 10 to 29.
        return touchX >= x && touchX < x + w && touchY >= y && touchY < y + h;
    }

    public static boolean inRegion(int x, int y, int w, int h) {
        return isInside(x, y, w, h);
    }

    public static boolean isTouchIn(int x, int y, int w, int h) {
        return isInside(x, y, w, h);
    }

    /** Shows a message over the screen for three seconds. */
    public static void showMessage(String text) {
        message = text;
        // 60 ticks make the three seconds at 20 frames a second.
        messageTicks = 60;
        // A plain message resets the font. showAlert sets its own font after calling this.
        messageFont = Fonts.normal;
    }

    /** Draws the shown message, if any, in a box across the middle of the screen. */
    public static void draw(Graphics g) {
        if (messageTicks > 0) {
            // The count drops in draw, so the message lasts 60 drawn frames.
            messageTicks--;
            g.setColor(0x202040);
            g.fillRoundRect(10, Screen.centerY - 15, Screen.width - 20, 30, 8, 8);
            messageFont.drawString(g, message, Screen.centerX, Screen.centerY - 7, 2);
        }
    }

    /** A popup asking for a text under the title (text above the box), confirmed by the button. */
    public static Popup showInput(String title, Button button, boolean modal, String text) {
        ObjectList choices = new ObjectList();
        choices.add(button);
        Popup popup = Popup.dialog(title, choices);
        // The text goes into the popup's lines, above the input box.
        popup.lines.add(text);
        // The input box is centred, 58 px below the popup's top.
        popup.input = new ScrollBox(Screen.centerX, popup.top + 58, 100);
        return popup;
    }

    /** The time of day of the clock, as hours and minutes. */
    public static String timeStamp() {
        // Formats now in the default time zone as a 24-hour time, for example 13:05.
        return new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(now));
    }

    /** The shortcut keys work with a keyboard, not in touch mode. */
    public static boolean shortcutsEnabled() {
        return !touchMode;
    }

    /** Puts the item on the bar, in place of the ones that have expired. */
    public static void addItem(Item item) {
        // The loop runs backwards so that removing one entry does not skip the next.
        for (int i = itemBar.size() - 1; i >= 0; i--) {
            if (((Item) itemBar.get(i)).expired) {
                itemBar.removeAt(i);
            }
        }
        // The new item always goes last, whether or not anything expired.
        itemBar.add(item);
    }

    public static void clearPopup() {
        currentPopup = null;
    }

    /** Shades the world drawn behind a panel. */
    public static void drawBackground(Graphics g) {
        // Black at alpha 96 of 255 leaves the world at about 62 percent brightness.
        g.g2.setColor(new java.awt.Color(0, 0, 0, 96));
        g.g2.fillRect(0, 0, Screen.width, Screen.height);
    }

    /**
     * Draws over the whole screen again, without the clip and shift of a list; the world screen
     * has drawn the HUD itself.
     */
    public static void drawHud(Graphics g) {
        // The identity transform undoes any translate, and a null clip opens the whole screen.
        g.g2.setTransform(new java.awt.geom.AffineTransform());
        g.g2.setClip(null);
    }

    public static void openTouchMenu() {
        // mainScreen must be set. Command 1 opens its menu popup.
        mainScreen.handleCommand(1, 0);
    }

    /** Keeps the action for the player, who carries it out on the world screen's next update. */
    public static void queue(PlayerAction action) {
        // Only one action is kept; queuing another before the update replaces it.
        Painter.player.pendingAction = action;
    }

    public static void showAlert(String text, Fonts font) {
        showMessage(text);
        // This comes after showMessage, which resets the font to normal.
        messageFont = font;
    }

    public static void showChoiceDialog(String title, ObjectList buttons, boolean modal, String text) {
        // The text becomes the popup's title and the title becomes one of its lines.
        Popup.dialog(text, buttons).lines.add(title);
    }

    public static void showDialog(String title, Button button, boolean modal) {
        ObjectList choices = new ObjectList();
        choices.add(button);
        Popup.dialog(title, choices);
    }
}
