package com.silvershield.haitacPW;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;

/**
 * The phone-style drawing calls of the game on an AWT Graphics2D. Colours are one int (0xRRGGBB);
 * image anchors are 1 HCENTER, 2 VCENTER, 4 LEFT, 8 RIGHT, 16 TOP, 32 BOTTOM.
 */
public class Graphics {

    public Graphics2D g2;

    public Graphics(Graphics2D g2) {
        this.g2 = g2;
    }

    public static int anchorX(int x, int width, int anchor) {
        // HCENTER takes precedence over RIGHT. LEFT, or no horizontal bit, starts at x. Width 30
        // centred at x 100 starts at 85.
        if ((anchor & 1) != 0) {
            return x - width / 2;
        }
        return (anchor & 8) != 0 ? x - width : x;
    }

    public static int anchorY(int y, int height, int anchor) {
        // VCENTER takes precedence over BOTTOM. TOP, or no vertical bit, starts at y.
        if ((anchor & 2) != 0) {
            return y - height / 2;
        }
        return (anchor & 32) != 0 ? y - height : y;
    }

    public void setColor(int color) {
        // The top byte is dropped, so colours are always opaque.
        g2.setColor(new Color(color & 0xFFFFFF));
    }

    public void fillRect(int x, int y, int w, int h) {
        g2.fillRect(x, y, w, h);
    }

    public void drawRect(int x, int y, int w, int h) {
        g2.drawRect(x, y, w, h);
    }

    public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
        g2.fillRoundRect(x, y, w, h, arcW, arcH);
    }

    public void fillBand(int x, int y, int w, int h) {
        g2.fillRect(x, y, w, h);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        // A null image draws nothing.
        if (img != null) {
            g2.drawImage(img, anchorX(x, img.getWidth(null), anchor), anchorY(y, img.getHeight(null), anchor), null);
        }
    }

    /**
     * Draws the w x h region at (sx, sy) of the image. Transform 2 mirrors it left to right, 1
     * flips it upside down and 3 does both.
     */
    public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
        // A null image or an empty region draws nothing.
        if (img == null || w <= 0 || h <= 0) {
            return;
        }
        int dx = anchorX(x, w, anchor);
        int dy = anchorY(y, h, anchor);
        // Swapping the destination corners makes drawImage mirror the region. With transform 2, dx
        // 10 and w 16, x runs from 26 back to 10.
        int x1 = dx, x2 = dx + w, y1 = dy, y2 = dy + h;
        if ((transform & 2) != 0) {
            x1 = dx + w;
            x2 = dx;
        }
        if ((transform & 1) != 0) {
            y1 = dy + h;
            y2 = dy;
        }
        g2.drawImage(img, x1, y1, x2, y2, sx, sy, sx + w, sy + h, null);
    }

    public void setClip(int x, int y, int w, int h) {
        g2.setClip(x, y, w, h);
    }

    public void clipRect(int x, int y, int w, int h) {
        g2.clipRect(x, y, w, h);
    }

    public void translate(int x, int y) {
        g2.translate(x, y);
    }
}
