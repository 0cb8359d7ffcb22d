package com.silvershield.haitacPW;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

/**
 * A font of the game with its colour, and the named fonts. Text anchor 2 centres the text on x,
 * anything else starts it at x; y is the top of the text.
 */
public class Fonts {

    public static Fonts alertFont = new Fonts(Font.BOLD, 12, 0xFF4040);
    public static Fonts hint = new Fonts(Font.PLAIN, 10, 0xC0C0C0);
    public static Fonts label = new Fonts(Font.BOLD, 11, 0xFFE080);
    public static Fonts normal = new Fonts(Font.PLAIN, 11, 0xFFFFFF);
    public static Fonts plainFont = new Fonts(Font.PLAIN, 11, 0xFFFFFF);
    public static Fonts small = new Fonts(Font.PLAIN, 10, 0xFFFFFF);
    public static Fonts text = new Fonts(Font.PLAIN, 11, 0xFFFFFF);
    public Font font;
    public int color;
    private FontMetrics metrics;

    public Fonts(int style, int size, int color) {
        font = new Font(Font.SANS_SERIF, style, size);
        this.color = color;
        // The metrics come from a 1 x 1 off-screen image, so widths can be measured before any
        // window is shown.
        metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(font);
    }

    public int stringWidth(String s) {
        return metrics.stringWidth(s);
    }

    public void draw(Graphics g, String s, int x, int y, int anchor) {
        drawString(g, s, x, y, anchor);
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        Color old = g.g2.getColor();
        g.g2.setFont(font);
        g.g2.setColor(new Color(color));
        // AWT places text by its baseline, so adding the ascent makes y the top. Anchor 2 takes
        // half the width off x: text 60 px wide at x 120 starts at 90.
        g.g2.drawString(s, anchor == 2 ? x - stringWidth(s) / 2 : x, y + metrics.getAscent());
        // Only the colour is put back; the font stays set on g2 after the call.
        g.g2.setColor(old);
    }
}
