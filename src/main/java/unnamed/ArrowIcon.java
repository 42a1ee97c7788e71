/*
 * Draws a small bevelled arrow into its own ARGB image when constructed, so the object can be used
 * directly as an image afterwards. The constructor picks one of four shapes from dir and fills it
 * with a gradient between the look-and-feel colours controlLtHighlight and controlShadow. It then
 * strokes selected edges in highlight, shadow and dark-shadow colours to give a raised look.
 * Colours are read once here, so the image does not follow later look-and-feel changes.
 */
package unnamed;

import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;

public class ArrowIcon extends BufferedImage {
    /**
     * One path is reused for the fill and for the later edge strokes. Case 2 and the default case
     * reset it after filling, so each draw call strokes only the segments added since.
     */
    private GeneralPath outline = new GeneralPath();

    public ArrowIcon(int width, int height, int dir) {
        // A new image starts with every pixel zero, which in premultiplied ARGB is fully
        // transparent, so only the painted arrow shows.
        super(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
        Map hintsMap = new HashMap();
        hintsMap.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        hintsMap.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        RenderingHints hints = new RenderingHints(hintsMap);
        Graphics2D g2d = createGraphics();
        g2d.setRenderingHints(hints);

        // w holds the image height and h the width. The thirds and halves follow that: w2, ho and
        // w1 run across the width, and h2, hp and h1 run down the height. For a 12 by 12 image,
        // w2=4, ho=6, w1=8 and h2=4, hp=6, h1=8.
        float w = this.getHeight();
        float h = this.getWidth();
        float w2 = h / 3.0f;
        float ho = h / 2.0f;
        float w1 = h * 2.0f / 3.0f;
        float h2 = w / 3.0f;
        float hp = w / 2.0f;
        float h1 = w * 2.0f / 3.0f;

        // 0 and 1 give triangles and 2 gives a left arrow with a shaft. Every other value falls
        // through to the right arrow.
        switch (dir) {
            case 0:
                // Upward triangle: the path starts at the image centre, climbs to the apex at the
                // top middle, runs to both bottom corners and closes back at the centre.
                outline.moveTo(ho, hp);
                outline.lineTo(ho, 0);
                outline.lineTo(h, w - 1);
                outline.lineTo(0, w - 1);
                outline.closePath();
                g2d.setPaint(new GradientPaint(w2, h2, UIManager.getColor("controlLtHighlight"),
                        h, w - 1, UIManager.getColor("controlShadow")));
                g2d.fill(outline);
                g2d.setColor(UIManager.getColor("controlDkShadow"));
                // Edges are stroked after the fill so they sit on top: the base in dark shadow,
                // the right flank in shadow and the left flank in highlight.
                g2d.draw(new Line2D.Float(0, w - 1, h, w - 1));
                g2d.setColor(UIManager.getColor("controlShadow"));
                g2d.draw(new Line2D.Float(ho, 0, h, w - 1));
                g2d.setColor(UIManager.getColor("controlLtHighlight"));
                g2d.draw(new Line2D.Float(0, w - 1, ho, 0));
                break;

            case 1:
                // Downward triangle with its apex at the bottom middle. The gradient runs from the
                // top-left corner to the point two thirds across and two thirds down.
                outline.moveTo(ho, hp);
                outline.lineTo(h, 0);
                outline.lineTo(ho, w - 1);
                outline.closePath();
                g2d.setPaint(new GradientPaint(0, 0, UIManager.getColor("controlLtHighlight"),
                        w1, h1, UIManager.getColor("controlShadow")));
                g2d.fill(outline);
                g2d.setColor(UIManager.getColor("controlDkShadow"));
                g2d.draw(new Line2D.Float(h, 0, ho, w - 1));
                g2d.setColor(UIManager.getColor("controlShadow"));
                g2d.draw(new Line2D.Float(ho, w - 1, 0, 0));
                g2d.setColor(UIManager.getColor("controlLtHighlight"));
                g2d.draw(new Line2D.Float(0, 0, h, 0));
                break;

            case 2:
                // Left arrow: the shaft lies between heights h2 and h1, from x=w2 to the right
                // edge. The head runs from x=0 to w2 over the full height, with its tip at (0,
                // hp). For 12 by 12, the shaft spans (4,4) to (11,8) and the tip is at (0,6).
                outline.moveTo(h - 1, h2);
                outline.lineTo(w2, h2);
                outline.lineTo(w2, 0);
                outline.lineTo(0, hp);
                outline.lineTo(w2, w - 1);
                outline.lineTo(w2, h1);
                outline.lineTo(h - 1, h1);
                outline.closePath();
                g2d.setPaint(new GradientPaint(0, 0, UIManager.getColor("controlLtHighlight"),
                        0, w, UIManager.getColor("controlShadow")));
                g2d.fill(outline);

                // Dark segments are the upper back of the head, the right end and underside of the
                // shaft, and the lower back of the head. Each moveTo starts a separate piece, so
                // no line joins them.
                outline.reset();
                outline.moveTo(w2, 0);
                outline.lineTo(w2, h2);
                outline.moveTo(h - 1, h2);
                outline.lineTo(h - 1, h1);
                outline.lineTo(w2, h1);
                outline.lineTo(w2, w - 1);
                g2d.setColor(UIManager.getColor("controlDkShadow"));
                g2d.draw(outline);
                g2d.setColor(UIManager.getColor("controlShadow"));
                g2d.draw(new Line2D.Float(0, hp, w2, w - 1));
                // Highlight goes on the upper slope of the head and the top of the shaft. The
                // lower slope stays in shadow.
                outline.reset();
                outline.moveTo(0, hp);
                outline.lineTo(w2, 0);
                outline.moveTo(w2, h2);
                outline.lineTo(h - 1, h2);
                g2d.setColor(UIManager.getColor("controlLtHighlight"));
                g2d.draw(outline);
                break;

            default:
                // Right arrow mirroring case 2: the shaft runs from x=0 to w1 and the head from w1
                // to the tip at (h-1, hp).
                outline.moveTo(0, h2);
                outline.lineTo(w1, h2);
                outline.lineTo(w1, 0);
                outline.lineTo(h - 1, hp);
                outline.lineTo(w1, w - 1);
                outline.lineTo(w1, h1);
                outline.lineTo(0, h1);
                outline.closePath();
                g2d.setPaint(new GradientPaint(0, 0, UIManager.getColor("controlLtHighlight"),
                        0, w, UIManager.getColor("controlShadow")));
                g2d.fill(outline);
                // Dark goes on the shaft underside and the lower slope of the head. The upper
                // slope is drawn in shadow. Highlight covers both back edges of the head and the
                // shaft's top and left end.
                outline.reset();
                outline.moveTo(0, h1);
                outline.lineTo(w1, h1);
                outline.moveTo(w1, w - 1);
                outline.lineTo(h - 1, hp);
                g2d.setColor(UIManager.getColor("controlDkShadow"));
                g2d.draw(outline);
                g2d.setColor(UIManager.getColor("controlShadow"));
                g2d.draw(new Line2D.Float(h - 1, hp, w1, 0));
                outline.reset();
                outline.moveTo(w1, 0);
                outline.lineTo(w1, h2);
                outline.lineTo(0, h2);
                outline.lineTo(0, h1);
                outline.moveTo(w1, h1);
                outline.lineTo(w1, w - 1);
                g2d.setColor(UIManager.getColor("controlLtHighlight"));
                g2d.draw(outline);
                break;
        }
    }
}
