package unnamed;

import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;

/** A command with a label: choosing it calls its listener with its id and argument. */
public class Button {

    public static int buttonHeight;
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
        listener.handleCommand(id, arg);
    }

    public void activate() {
        execute();
    }

    public void press() {
        execute();
    }

    public void draw(Graphics g, int x, int y) {
    }

    public void paint(Graphics g, int x, int y) {
    }

    public void place(int x, int y, Fonts font, String text) {
    }

    public void update() {
    }
}
