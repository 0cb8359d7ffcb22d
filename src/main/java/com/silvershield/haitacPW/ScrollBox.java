package com.silvershield.haitacPW;

/**
 * A one-line text box with a title above it. The window puts typed letters into "typed", and the
 * box of the screen being updated takes them; a backspace deletes the last letter.
 */
public class ScrollBox {

    /**
     * One buffer serves every box: the first box updated in a turn takes all the typed characters.
     */
    public static StringBuffer typed = new StringBuffer();
    public Object list;
    private int x;
    private int y;
    private int width;
    private String title = "";
    private String text = "";

    /** x is the middle of the box, y its top. */
    public ScrollBox(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public void draw(Graphics g) {
        // The title is centred 14 px above the box's top.
        FontStyles.body.drawString(g, title, x, y - 14, 2);
        g.setColor(0xFFFFFF);
        g.drawRect(x - width / 2, y, width, 16);
        // The text starts 3 px inside the box's left edge.
        Fonts.normal.drawString(g, text, x - width / 2 + 3, y + 1, 0);
    }

    public String getText() {
        return text;
    }

    public void handleClick() {
    }

    public void scroll(int amount) {
    }

    /** On the phone this lets a tap open its text editor; here the keyboard always types. */
    public void setEnabled(boolean enabled) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void update() {
        // A backspace removes the letter before it and is ignored on empty text. Typing "ab", a
        // backspace, then "c" gives "ac".
        for (int i = 0; i < typed.length(); i++) {
            char c = typed.charAt(i);
            if (c != '\b') {
                text += c;
            } else if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
            }
        }
        // The buffer is emptied, so each character reaches only one box, once.
        typed.setLength(0);
    }
}
