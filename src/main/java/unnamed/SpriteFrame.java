/*
 * Cuts an image strip into equal frames laid left to right; draw copies frame n from x = n *
 * frameWidth at the top of the image, and render forwards to draw.
 */
package unnamed;

import com.silvershield.haitacPW.Graphics;
import java.awt.Image;

/** An image cut into frames of one size laid side by side. */
public class SpriteFrame {

    public Image image;
    public int frameCount;
    public int frameHeight;
    public int frameWidth;

    public SpriteFrame(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // Counts whole frames only: an image 70 pixels wide with 24-pixel frames gives 2, and no
        // image gives 0.
        frameCount = image == null ? 0 : image.getWidth(null) / frameWidth;
    }

    public void draw(int frame, int x, int y, int transform, int anchor, Graphics g) {
        g.drawRegion(image, frame * frameWidth, 0, frameWidth, frameHeight, transform, x, y, anchor);
    }

    public void render(int frame, int x, int y, int transform, int anchor, Graphics g) {
        draw(frame, x, y, transform, anchor, g);
    }
}
