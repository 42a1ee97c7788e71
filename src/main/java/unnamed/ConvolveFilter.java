/*
 * Smooths an image as it streams through an ImageFilter chain. setPixels gathers every delivered
 * rectangle, converted to default-RGB ints, into one full-size buffer. imageComplete then runs a
 * 3x3 weighted average over that buffer and sends the result to the consumer in a single setPixels
 * call. The constructor builds the kernel once from a fixed pattern whose centre weight follows
 * the strength, and scales the weights so they sum to one. setDimensions has to arrive before any
 * setPixels, since the buffer size and row offsets come from the stored bounds.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

public class ConvolveFilter extends ImageFilter {

    /**
     * Base pattern shared by all instances; the constructor edits a clone, so the centre entry of
     * this array is never changed.
     */
    private static float[] KERNEL = new float[]
            {
                    0.1f, 0.2f, 0.1f,
                    0.2f, 0.2f, 0.2f,
                    0.1f, 0.2f, 0.1f,
            };

    private float[] weights;
    private int kernelWidth;
    private int kernelHeight;
    private int strideX;
    private int strideY;
    private int strength;
    private boolean preserveAlpha = true;

    private Rectangle bounds;
    private ColorModel colorModel;
    private int[] pixels;

    public boolean finished;

    public ConvolveFilter(final int strength) throws CloneNotSupportedException
    {
        final float[] kernel = KERNEL.clone();
        this.strength = strength;
        // the centre weight grows with the strength
        kernel[4] = strength/10.0f;
        this.weights = null;
        this.kernelWidth = 3;
        this.kernelHeight = 3;
        this.strideX = 1;
        this.strideY = 1;
        this.weights = kernel;
        float sum = 0.0f;
        int i = 0;
        while (i < this.weights.length) {
            sum += this.weights[i];
            ++i;
        }
        // Scaling to a total of one keeps flat areas at their colour. Example with strength 20:
        // the centre becomes 2.0 and the other eight add up to 1.2, giving a sum of 3.2, so
        // corners become 0.03125, edges 0.0625 and the centre 0.625. A zero sum is left unscaled
        // rather than divided by.
        if (sum != 0.0f) {
            i = 0;
            while (i < this.weights.length) {
                this.weights[i] /= sum;
                ++i;
            }
        }
        this.finished = false;
        // The output is always described as default RGB, because setPixels converts every incoming
        // value to that form.
        this.colorModel = ColorModel.getRGBdefault();
    }

    public void imageComplete(final int status) {
        // Status 1 is ImageConsumer.IMAGEERROR and 4 is IMAGEABORTED; in those cases only the
        // status is passed on and no pixels are sent.
        if (status != 1 && status != 4) {
            if (this.strength < 100) {
                final int width = this.bounds.width;
                final int height = this.bounds.height;
                final int[] array = new int[width * height];
                // Results go into a fresh array because each output pixel must read its
                // neighbours' unfiltered values.
                this.convolve(this.pixels, array, width, height, this.preserveAlpha);
                this.consumer.setPixels(0, 0, width, height, this.colorModel, array, 0, width);
                this.consumer.imageComplete(status);
                // Dropping the buffer makes the next setPixels allocate a new one for a following
                // frame.
                this.pixels = null;
            }
            else {
                // a strength of 100 or more hands the pixels on unfiltered
                this.consumer.setPixels(0, 0, this.bounds.width, this.bounds.height, this.colorModel, this.pixels, 0, this.bounds.width);
                this.consumer.imageComplete(status);
            }
        }
        else {
            this.consumer.imageComplete(status);
        }
    }

    /**
     * For every pixel, sums weight times each channel over the 3x3 neighbourhood, then rounds by
     * adding 0.5 and clamps each channel to 0..255. Zero weights are skipped. Neighbours past an
     * edge reuse the current row or column, so edge pixels count themselves more than once.
     */
    private void convolve(final int[] source, final int[] target, final int width, final int height, final boolean preserveAlpha) {
        int index = 0;
        final float[] weights = this.weights;
        final int kernelWidth = this.kernelWidth;
        final int kernelHeight = this.kernelHeight;
        final int halfWidth = kernelWidth / 2;
        final int halfHeight = kernelHeight / 2;
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                float red = 0.0f;
                float green = 0.0f;
                float blue = 0.0f;
                float alpha = 0.0f;
                for (int k = -halfWidth; k <= halfWidth; ++k) {
                    final int row = y + k;
                    int rowOffset;
                    // rows outside the image fall back to the current row
                    if (row >= 0 && row < height) {
                        rowOffset = row * width;
                    }
                    else {
                        rowOffset = y * width;
                    }
                    // Points at the middle entry of kernel row k + halfWidth, so adding l picks
                    // the column; for k = -1 this is 3 * 0 + 1 = 1, and l from -1 to 1 reads
                    // entries 0 to 2.
                    final int kernelOffset = kernelHeight * (k + halfWidth) + halfHeight;
                    for (int l = -halfHeight; l <= halfHeight; ++l) {
                        final float weight = weights[kernelOffset + l];
                        if (weight != 0.0f) {
                            int column = x + l;
                            if (column < 0 || column >= width) {
                                column = x;
                            }
                            final int rgb = source[rowOffset + column];
                            alpha += weight * (rgb >> 24 & 0xFF);
                            red += weight * (rgb >> 16 & 0xFF);
                            green += weight * (rgb >> 8 & 0xFF);
                            blue += weight * (rgb & 0xFF);
                        }
                    }
                }
                // preserveAlpha is always true here, so alpha is averaged like the colour
                // channels; otherwise it would be forced fully opaque.
                final int a = preserveAlpha ? this.clamp((int) (alpha + 0.5)) : 255;
                final int r = this.clamp((int) (red + 0.5));
                final int g = this.clamp((int) (green + 0.5));
                final int b = this.clamp((int) (blue + 0.5));
                target[index++] = a << 24 | r << 16 | g << 8 | b;
            }
        }
    }

    private int clamp(final int value) {
        if (value < 0) {
            return 0;
        }
        if (value > 255) {
            return 255;
        }
        return value;
    }

    public void setDimensions(final int width, final int height) {
        this.bounds = new Rectangle(0, 0, width, height);
        this.consumer.setDimensions(width, height);
    }

    public void setColorModel(final ColorModel colorModel) {
        // The incoming model is not forwarded; the consumer is told default RGB, which matches the
        // converted pixels.
        this.consumer.setColorModel(this.colorModel);
    }

    public void setPixels(final int x, final int y, final int w, final int h, final ColorModel model, final byte[] source, final int offset, final int scansize) {
        // indexed pixels are widened to ints and go the same way
        final int[] values = new int[h * scansize];
        for (int i = 0; i < values.length && offset + i < source.length; ++i) {
            values[i] = source[offset + i] & 0xFF;
        }
        this.setPixels(x, y, w, h, model, values, 0, scansize);
    }

    /**
     * Copies the rectangle row by row into the full-image buffer, turning each value into default
     * RGB through the supplied model. The skips jump over the rest of the source scanline and the
     * rest of the buffer row. Example: image width 100 and a rectangle at x 10, y 2 with w 30
     * start at dst 210, and after 30 pixels dst skips 70 to reach 310.
     */
    public void setPixels(final int x, final int y, final int w, final int h, final ColorModel model, final int[] source, final int offset, final int scansize) {
        int dst = y * this.bounds.width + x;
        int src = offset;
        final int srcSkip = scansize - w;
        final int dstSkip = this.bounds.width - w;
        // Allocated on the first delivery, sized from the bounds that setDimensions stored.
        if (this.pixels == null) {
            this.pixels = new int[this.bounds.width * this.bounds.height];
        }
        for (int row = 0; row < h; ++row) {
            for (int col = 0; col < w; ++col) {
                this.pixels[dst++] = model.getRGB(source[src++]);
            }
            src += srcSkip;
            dst += dstSkip;
        }
    }
}
