/*
 * Writes images to JPEG files. saveSnapshot names a new file in the media directory and hands the
 * image to writeJpeg, which copies it into an RGB buffer for encodeJpeg. Errors are printed, not
 * thrown.
 */
package unnamed;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Hilfsklasse zum Speichern von Bildern als JPEG-Dateien.
 * 
 */
public class JpegUtil {

  public static File saveSnapshot(Image img) {
    File mda = new File("media");
    if (!mda.exists()) {
      mda.mkdir();
    }

    // The name is pic followed by the current time in milliseconds, so two snapshots taken in the
    // same millisecond share one file and the later one replaces the earlier.
    File fil = new File(mda, new StringBuffer().
      append("pic").append(System.currentTimeMillis()).append(".jpg")
      .toString());
    writeJpeg(img, 1.0f, fil);
    return fil;
  }

  public static void writeJpeg(Image image, float quality, File f) {
    try {
      // An image that is not yet loaded reports a width of -1, which makes this constructor throw;
      // the catch then prints the error and no file is written.
      BufferedImage bimage = new BufferedImage(image.getWidth(null),
       image.getHeight(null), BufferedImage.TYPE_INT_RGB);

      Graphics g = bimage.createGraphics();
      g.drawImage(image, 0, 0, null);
      g.dispose();

      encodeJpeg(bimage, quality, f);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  public static void encodeJpeg(BufferedImage bimage, float quality, File f) {
    try {

      BufferedOutputStream out = new BufferedOutputStream(
       new FileOutputStream(f, false));

      JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
      JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(bimage);

      // Quality runs from 0 to 1, and true forces baseline encoding.
      param.setQuality(quality, true);
      encoder.setJPEGEncodeParam(param);
      encoder.encode(bimage);
      out.close();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

}

// End of JpegUtil.java
