package unnamed;

import com.silvershield.haitacPW.Fonts;
import com.silvershield.haitacPW.Graphics;

public class Button {

    public boolean focused;
    public int x;
    public int y;
    public static int buttonHeight;

    public Button(String a, int b, CommandListener c) {
    }

    public Button(String a, int b, int c, CommandListener d) {
    }

    public void activate() {
    }

    public void draw(Graphics a, int b, int c) {
    }

    public void execute() {
    }

    public void paint(Graphics a, int b, int c) {
    }

    public void place(int a, int b, Fonts c, String d) {
    }

    public void press() {
    }

    public void update() {
    }
}
