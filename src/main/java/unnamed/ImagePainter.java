package unnamed;

import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * Painter of a picture element: keeps a copy of the image stretched to the element's size and
 * draws it at the element's origin.
 */
public class ImagePainter {
    private ImageView view;
    private BufferedImage scaled;

    public ImagePainter(ImageView view) {
        this.view = view;
    }

    /**
     * Builds the stretched copy; a size below 1 pixel leaves nothing to draw.
     */
    public void scale(BufferedImage image, int width, int height) {
        // The old copy is released first, so a size below 1 pixel leaves nothing drawn rather than
        // the previous image.
        clear();
        if (width > 0 && height > 0) {
            // Translucent and created from the main window's graphics configuration, so
            // transparency is kept.
            scaled = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
            Graphics2D g = scaled.createGraphics();
            Globals.renderers.applyHints(g);
            g.drawImage(image, 0, 0, width, height, null);
            g.dispose();
        }
        // Repaints even when no copy was built, so the old picture disappears.
        view.repaint();
    }

    public void draw(Graphics2D g) {
        if (scaled != null) {
            g.drawImage(scaled, 0, 0, null);
        }
    }

    public void clear() {
        if (scaled != null) {
            scaled.flush();
            scaled = null;
        }
    }
}
