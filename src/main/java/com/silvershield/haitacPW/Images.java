/*
 * Loads images from the classpath and reads their size without an image observer.
 */
package com.silvershield.haitacPW;

import java.awt.Image;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class Images {

    /** Reads an image shipped under src/main/resources; null when there is none. */
    public static Image load(String path) {
        try (InputStream in = Images.class.getResourceAsStream(path)) {
            // ImageIO.read itself returns null when no reader knows the format.
            return in == null ? null : ImageIO.read(in);
        } catch (Exception e) {
            // Any read failure, including one while closing the stream, also yields null.
            return null;
        }
    }

    public static int height(Image img) {
        return img.getHeight(null);
    }

    public static int width(Image img) {
        return img.getWidth(null);
    }
}
