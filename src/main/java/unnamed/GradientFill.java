/*
 * A gradient paint that can draw itself: paint installs this gradient as the Graphics2D paint and
 * fills the given rectangle with it. refresh is empty.
 */
package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class GradientFill extends GradientPaint implements Paintable
{

    public GradientFill(int x1, int y1, Color color1, int x2, int y2,
        Color color2)
    {
        super(x1, y1, color1, x2, y2, color2);
    }

    // ///////////////////////
    // Paintable
    // ///////////////////////
    public void paint(Graphics2D g, Rectangle bounds)
    {
        g.setPaint(this);
        g.fill(bounds);
    }

    public void refresh()
    {

    }
}
