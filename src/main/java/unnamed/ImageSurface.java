/*
 * Holder of a BufferedImage that can be set at an offset and reports whether it is dirty.
 */
package unnamed;

import java.awt.image.BufferedImage;

public interface ImageSurface {
    public void setImage2(BufferedImage pImage, int pOffsetX, int pOffsetY);

    public boolean isDirty();

    public BufferedImage getImage();
}
