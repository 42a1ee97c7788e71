/*
 * Reads every frame of a GIF file into a full-size canvas and keeps a separate image of each
 * result. It applies each frame's offset and disposal method so that every stored image is the
 * complete picture at that step. Each frame's delay is stored at the same index, and the getters
 * read from both lists after load.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Node;

/**
 * The frames of an animated GIF, each drawn onto the full picture as the viewer shows it, with the
 * delay of each frame in milliseconds.
 */
public class GifSequence {

   private ArrayList frames = new ArrayList();
   private ArrayList delays = new ArrayList();
   private Dimension size;

   /**
    * Frames and delays are appended in frame order, so index i of both lists always belongs to the
    * same frame.
    */
   public void load(String path) throws IOException {
      ImageInputStream in = ImageIO.createImageInputStream(new File(path));
      Iterator readers = ImageIO.getImageReadersByFormatName("gif");
      // Takes the first registered GIF reader; the iterator throws if none is installed.
      ImageReader reader = (ImageReader) readers.next();
      reader.setInput(in);
      // Passing true makes the reader scan the whole stream so that the exact frame count is
      // known.
      int count = reader.getNumImages(true);
      size = readScreenSize(reader.getStreamMetadata());
      // Without a logical screen size, the first frame's size is used as the canvas size.
      if (size == null)
         size = new Dimension(reader.getWidth(0), reader.getHeight(0));
      // A new ARGB image starts fully transparent, which serves as the empty background before the
      // first frame.
      BufferedImage canvas = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
      for (int i = 0; i < count; i++) {
         BufferedImage image = reader.read(i);
         Node root = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
         Node descriptor = child(root, "ImageDescriptor");
         Node control = child(root, "GraphicControlExtension");
         // Frames without an image descriptor are drawn at the top-left corner.
         int x = descriptor == null ? 0 : attribute(descriptor, "imageLeftPosition");
         int y = descriptor == null ? 0 : attribute(descriptor, "imageTopPosition");
         String disposal = control == null ? "none" : control.getAttributes().getNamedItem("disposalMethod").getNodeValue();
         // The GIF delay is in hundredths of a second, so multiplying by 10 gives milliseconds;
         // for example, a delayTime of 5 becomes 50.
         delays.add(new Integer(control == null ? 0 : attribute(control, "delayTime") * 10));

         // The snapshot is taken before drawing, so restoreToPrevious can return the canvas to the
         // state this frame started from.
         BufferedImage previous = copy(canvas);
         Graphics2D g = canvas.createGraphics();
         g.drawImage(image, x, y, null);
         g.dispose();
         // A copy is stored because the canvas keeps being drawn on for later frames.
         frames.add(copy(canvas));

         // Disposal runs after the frame is stored, so it only changes what the next frame is
         // drawn over: the frame's rectangle becomes transparent again.
         if (disposal.equals("restoreToBackgroundColor")) {
            g = canvas.createGraphics();
            g.setComposite(AlphaComposite.Clear);
            g.fillRect(x, y, image.getWidth(), image.getHeight());
            g.dispose();
         } else if (disposal.equals("restoreToPrevious")) {
            canvas = previous;
         }
      }
      reader.dispose();
      in.close();
   }

   public int frameCount() {
      return frames.size();
   }

   public Dimension getDimension() {
      // Returns a new Dimension, so callers cannot change the stored size.
      return new Dimension(size);
   }

   public BufferedImage getFrame(int index) {
      return (BufferedImage) frames.get(index);
   }

   public int getDelay(int index) {
      return ((Integer) delays.get(index)).intValue();
   }

   /**
    * Returns null when there is no stream metadata or no screen descriptor, which sends load to
    * its first-frame fallback.
    */
   private Dimension readScreenSize(IIOMetadata metadata) {
      if (metadata == null)
         return null;
      Node screen = child(metadata.getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
      if (screen == null)
         return null;
      return new Dimension(attribute(screen, "logicalScreenWidth"), attribute(screen, "logicalScreenHeight"));
   }

   /**
    * Looks only at direct children and returns the first one whose name matches, or null.
    */
   private static Node child(Node parent, String name) {
      for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
         if (node.getNodeName().equals(name))
            return node;
      return null;
   }

   /**
    * The attribute must exist and hold a decimal integer; otherwise this throws.
    */
   private static int attribute(Node node, String name) {
      return Integer.parseInt(node.getAttributes().getNamedItem(name).getNodeValue());
   }

   /**
    * Draws the image onto a new transparent ARGB image of the same size, giving a separate buffer
    * that later drawing does not touch.
    */
   private static BufferedImage copy(BufferedImage image) {
      BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = copy.createGraphics();
      g.drawImage(image, 0, 0, null);
      g.dispose();
      return copy;
   }
}
