/*
 * Fills a given rectangle with the single color passed to the constructor; refresh does nothing.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class ColorPainter implements Paintable {
  private Color color;
  
  public ColorPainter(Color c) {
    color = c;
  }
  
  public void paint(Graphics2D g, Rectangle r) {
    g.setPaint(color);
    g.fill(r);
  }
  
  public void refresh() {}
}
