package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * A utility class used to hold a prepared fill pattern image that can be
 * painted into a given rectangle.
 */
public class PatternImage implements Paintable {
  private BufferedImage image;
  private Rectangle clipBounds;

  /**
   * Creates a new instance of the specified pattern with given colors,
   * depending upon the given dimensions.
   *
   * @param pattern the pattern to use (2 and 3 are diagonal blends,
   * 4 concentric rectangles, 5 concentric ovals)
   * @param c1 the first color to use for the pattern
   * @param c2 the last color to use for the pattern
   * @param wth the width of the pattern
   * @param hgt the height of the pattern
   * @param panel the panel for which the pattern will be painted
   */
  public PatternImage(byte pattern, Color c1, Color c2, int wth, int hgt,
      final ViewPanel panel) {
    int r1 = c1.getRed();
    int g1 = c1.getGreen();
    int b1 = c1.getBlue();

    int r2 = c2.getRed();
    int g2 = c2.getGreen();
    int b2 = c2.getBlue();

    // The larger side sets the step size, so the blend spans the same color range whatever the
    // orientation of the rectangle.
    float relSize = Math.max(wth, hgt);

    // create a compatible image
    image = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage(wth, hgt);
    Graphics2D pic = image.createGraphics();
    Globals.renderers.applyHints(pic);

    // Patterns other than 2 to 5 draw nothing, so the image keeps whatever fresh pixels
    // createCompatibleImage gives it.
    if (pattern == 2) {
      // Steps are halved because each corner only blends halfway; at i equal to the longer side a
      // corner reaches the midpoint color, e.g. red 0 to 200 over 100 pixels gives a step of 1.0
      // and red 100 at i = 100.
      float rStep = ((float) (c2.getRed() - r1) / (float) relSize) * 0.5f;
      float gStep = ((float) (c2.getGreen() - g1) / (float) relSize) * 0.5f;
      float bStep = ((float) (c2.getBlue() - b1) / (float) relSize) * 0.5f;

      if (hgt >= wth) {
        // Scaling the short-side end of each line by wth/hgt keeps every stroke parallel to the
        // center diagonal; for 50x100, percent is 0.5 and line i = 40 runs from (0,40) to (20,0).
        float percent = (float) wth / (float) hgt;

        for (int i = 0; i < hgt; i += 1) {
          // calculate the percentage so that it is easiest to
          // draw a straight line (don't want a curvy line)

          int len = Math.round(i * percent); // the length
          pic.setColor(new Color(Math.round(r1 + (i * rStep)),
                Math.round(g1 + (i * gStep)), Math.round(b1 + (i * bStep))));

          // this is the top gradient, from the top-left corner
          pic.drawLine(0, i, len, 0);

          // The second corner mirrors the first, stepping down from c2, so both halves meet near
          // the same midpoint color.
          pic.setColor(new Color(Math.round(r2 - (i * rStep)),
                Math.round(g2 - (i * gStep)), Math.round(b2 - (i * bStep))));

          // this is the bottom gradient, from the bottom-right corner
          pic.drawLine(wth - len, hgt, wth, hgt - i);
        }
      } else {
        // the height is less than the width
        float percent = (float) hgt / (float) wth;

        for (int i = 0; i < wth; i += 1) {
          int len = Math.round(i * percent);
          pic.setColor(new Color(Math.round(r1 + (i * rStep)),
                Math.round(g1 + (i * gStep)), Math.round(b1 + (i * bStep))));

          // this is the gradient from the top-left corner
          pic.drawLine(i, 0, 0, len);

          pic.setColor(new Color(Math.round(r2 - (i * rStep)),
                Math.round(g2 - (i * gStep)), Math.round(b2 - (i * bStep))));

          // this is the gradient from the bottom-right corner
          pic.drawLine(wth, hgt - len, wth - i, hgt);
        }
      }

      // settle with the center color along the center diagonal
      pic.setColor(new Color(Math.min(r1, c2.getRed())
            + (int) Math.round(Math.abs(r1 - c2.getRed()) * 0.5),
            Math.min(g1, c2.getGreen())
            + (int) Math.round(Math.abs(g1 - c2.getGreen()) * 0.5),
            Math.min(b1, c2.getBlue())
            + (int) Math.round(Math.abs(b1 - c2.getBlue()) * 0.5)));
      // The last stroke is drawn over the two halves so the seam along the diagonal shows the
      // exact average, with no rounding gap between them.
      pic.drawLine(0, hgt, wth, 0);
    } else if (pattern == 3) {
      // Same halved steps as pattern 2; only the diagonal direction changes, running from top-left
      // to bottom-right.
      float rStep = ((float) (c2.getRed() - r1) / (float) relSize) * 0.5f;
      float gStep = ((float) (c2.getGreen() - g1) / (float) relSize) * 0.5f;
      float bStep = ((float) (c2.getBlue() - b1) / (float) relSize) * 0.5f;

      if (hgt >= wth) {
        float percent = (float) wth / (float) hgt;

        for (int i = 0; i < hgt; i += 1) {
          int len = Math.round(i * percent);
          pic.setColor(new Color(Math.round(r1 + (i * rStep)),
                Math.round(g1 + (i * gStep)), Math.round(b1 + (i * bStep))));

          // first part of the gradient comes from the top-right corner
          pic.drawLine(wth - len, 0, wth, i);

          pic.setColor(new Color(Math.round(r2 - (i * rStep)),
                Math.round(g2 - (i * gStep)), Math.round(b2 - (i * bStep))));

          // second part of the gradient comes from the bottom-left corner
          pic.drawLine(0, hgt - i, len, hgt);
        }
      } else {
        // the height is less than the width
        float percent = (float) hgt / (float) wth;

        for (int i = 0; i < wth; i += 1) {
          int len = Math.round(i * percent);
          pic.setColor(new Color(Math.round(r1 + (i * rStep)),
                Math.round(g1 + (i * gStep)), Math.round(b1 + (i * bStep))));

          // 'top' edge part of the gradient
          pic.drawLine(wth - i, 0, wth, len);

          pic.setColor(new Color(Math.round(r2 - (i * rStep)),
                Math.round(g2 - (i * gStep)), Math.round(b2 - (i * bStep))));

          // 'bottom' edge part of gradient
          pic.drawLine(0, hgt - len, i, hgt);
        }
      }

      // settle with the center color along the center diagonal
      pic.setColor(new Color(Math.min(r1, c2.getRed())
            + (int) Math.round(Math.abs(r1 - c2.getRed()) * 0.5),
            Math.min(g1, c2.getGreen())
            + (int) Math.round(Math.abs(g1 - c2.getGreen()) * 0.5),
            Math.min(b1, c2.getBlue())
            + (int) Math.round(Math.abs(b1 - c2.getBlue()) * 0.5)));
      // This diagonal joins the top-left and bottom-right corners, the line where the two corner
      // gradients of this pattern meet.
      pic.drawLine(0, 0, wth, hgt);
    } else if (pattern == 4) {
      // create a series of concentric rectangles
      float rStep = ((float) (c2.getRed() - r1) / (float) relSize) * 2;
      // The steps are doubled because only half the longer side is walked; at i = half the color
      // is about c2, e.g. 0 to 200 over 100 pixels gives a step of 4 and red 200 at i = 50.
      float gStep = ((float) (c2.getGreen() - g1) / (float) relSize) * 2;
      float bStep = ((float) (c2.getBlue() - b1) / (float) relSize) * 2;

      // draw from the edges inward
      if (hgt >= wth) {
        float percent = (float) wth / (float) hgt;
        // Each rectangle is inset on both sides, so the nesting ends at half the longer side; the
        // short side shrinks by the same ratio to keep the shape.
        int half = hgt / 2; // only need to draw half due to symmetry

        for (int i = 0; i < half; i++) {
          int len = Math.round(i * percent);
          pic.setColor(new Color(Math.round(r1 + (i * rStep)),
                Math.round(g1 + (i * gStep)), Math.round(b1 + (i * bStep))));
          // Each rectangle is painted over the larger one before it, so only a ring of each color
          // stays visible.
          pic.fillRect(len, i, wth - (len * 2), hgt - (i * 2));
        }
      } else {
        float percent = (float) hgt / (float) wth;
        int half = wth / 2;
        for (int i = 0; i < half; i++) {
          int len = Math.round(i * percent);
          pic.setColor(new Color(Math.round(r1 + (i * rStep)),
                Math.round(g1 + (i * gStep)), Math.round(b1 + (i * bStep))));
          pic.fillRect(i, len, wth - (i * 2), hgt - (len * 2));
        }
      }
    } else if (pattern == 5) {
      float rStep = ((float) (c2.getRed() - r1) / (float) relSize) * 2;
      float gStep = ((float) (c2.getGreen() - g1) / (float) relSize) * 2;
      float bStep = ((float) (c2.getBlue() - b1) / (float) relSize) * 2;

      // Ovals leave the corners empty, so the whole image is first filled with c1 to give the
      // corners the outer color.
      pic.setColor(c1);
      pic.fillRect(0, 0, wth, hgt);

      // draw from the edges inward
      if (hgt >= wth) {
        float percent = (float) wth / (float) hgt;
        int half = hgt / 2; // only need to draw half due to symmetry

        for (int i = 0; i < half; i++) {
          int len = Math.round(i * percent);
          pic.setColor(new Color(Math.round(r1 + (i * rStep)),
                Math.round(g1 + (i * gStep)), Math.round(b1 + (i * bStep))));
          // Like pattern 4, later ovals are smaller and painted on top, leaving rings that step
          // from c1 toward c2.
          pic.fillOval(len, i, wth - (len * 2), hgt - (i * 2));
        }
      } else {
        float percent = (float) hgt / (float) wth;
        int half = wth / 2;
        for (int i = 0; i < half; i++) {
          int len = Math.round(i * percent);
          pic.setColor(new Color(Math.round(r1 + (i * rStep)),
                Math.round(g1 + (i * gStep)), Math.round(b1 + (i * bStep))));
          pic.fillOval(i, len, wth - (i * 2), hgt - (len * 2));
        }
      }
    }

    // finished with the graphics context
    pic.dispose();
  } // end constructor

  /**
   * Draws the prepared image onto the given graphics context at the specified
   * rectangle within the graphics context's space.
   *
   * @param g the graphics context to paint inside
   * @param rect the rectangle within the target graphics context that
   * establishes where the image will be painted
   */
  public void paint(Graphics2D g, Rectangle rect) {
    // verify that there is content
    if (image != null) {
      // get the rectangle to draw
      clipBounds = g.getClipBounds();

      // With no clip set the whole image is drawn at the rectangle origin.
      if (clipBounds == null) {
        // draw the entire image
        g.drawImage(this.image, rect.x, rect.y, null);
      } else {
        // check if the image is within the clip
        // and only draw if it is
        if (clipBounds.intersects(rect)) {
          // Only the clipped area is copied; source coordinates are moved by rect's origin so
          // image pixel (0,0) sits at rect.x, rect.y. The clip can reach past rect, so source
          // coordinates may fall outside the image.
          g.drawImage(image, clipBounds.x, clipBounds.y,
              clipBounds.x + clipBounds.width,
              clipBounds.y + clipBounds.height,
              clipBounds.x - rect.x, clipBounds.y - rect.y,
              clipBounds.x + clipBounds.width - rect.x,
              clipBounds.y + clipBounds.height - rect.y, null);
        }
      }
    } // end verify content
  } // end paint

  /**
   * Releases the resources held by the prepared image.
   */
  public void refresh() {
    // The image is never rebuilt here; after flush it is reloaded on demand, and a new pattern
    // needs a new instance.
    if (image != null) {
      image.flush();
    }

    // no content regeneration needed here, that's done in constructor
  }
} // end class PatternImage
