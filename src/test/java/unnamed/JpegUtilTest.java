package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JpegUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesJpegAtRequestedQuality() throws Exception {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        for (int x = 0; x < 64; x += 4) {
            g.setColor(new Color(x * 4, 255 - x * 4, (x * 37) % 255));
            g.fillRect(x, 0, 4, 32);
        }
        g.dispose();
        File best = folder.newFile("best.jpg");
        File low = folder.newFile("low.jpg");
        JpegUtil.writeJpeg(image, 1.0f, best);
        JpegUtil.writeJpeg(image, 0.1f, low);

        BufferedImage read = ImageIO.read(best);
        assertEquals(64, read.getWidth());
        assertEquals(32, read.getHeight());
        Color pixel = new Color(read.getRGB(10, 10));
        Color expected = new Color(image.getRGB(10, 10));
        assertTrue(Math.abs(pixel.getRed() - expected.getRed()) < 12);
        assertTrue(Math.abs(pixel.getGreen() - expected.getGreen()) < 12);
        assertTrue(best.length() > low.length());
    }
}
