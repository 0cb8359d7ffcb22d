package unnamed;

import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;

/** A command with a label: choosing it calls its listener with its id and argument. */
public class Button {

    /**
     * This is shared by every button. It sets both the box height in draw and the tap height in
     * update.
     */
    public static int buttonHeight = 18;
    public boolean focused;
    public int x;
    public int y;
    public String label;
    public int id;
    public int arg;
    public CommandListener listener;

    public Button(String label, int id, CommandListener listener) {
        this(label, id, 0, listener);
    }

    public Button(String label, int id, int arg, CommandListener listener) {
        this.label = label;
        this.id = id;
        this.arg = arg;
        this.listener = listener;
    }

    public void execute() {
        // The listener must not be null, or this throws a NullPointerException.
        listener.handleCommand(id, arg);
    }

    /**
     * activate and press both just execute. update calls press.
     */
    public void activate() {
        execute();
    }

    public void press() {
        execute();
    }

    /** The label in a box centred on x, from y down; a focused one is lit. */
    public void draw(Graphics g, int x, int y) {
        // The box is the label width plus 6 px on each side, so a 40 px label gives a 52 px box.
        int width = Fonts.label.stringWidth(label) + 12;
        g.setColor(focused ? 0xC08030 : 0x604020);
        g.fillRoundRect(x - width / 2, y, width, buttonHeight, 6, 6);
        Fonts.label.drawString(g, label, x, y + 3, 2);
    }

    public void paint(Graphics g, int x, int y) {
        draw(g, x, y);
    }

    /** Places the button at (x, y), its middle and top. */
    public void place(int x, int y, Fonts font, String text) {
        this.x = x;
        this.y = y;
    }

    /** A tap on the button presses it. */
    public void update() {
        // The tap area is a fixed 60 px around x, not the drawn width. The tap is taken so that no
        // later button reacts to it.
        if (GameState.touched && GameState.isInside(x - 30, y, 60, buttonHeight)) {
            GameState.touched = false;
            press();
        }
    }
}
