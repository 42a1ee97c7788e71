/*
 * Scroll bar UI that draws the track as two thin lines and the thumb as two nested rounded
 * outlines.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * UI class for scroll bar.
 */
public class ScrollBarPainter extends BasicScrollBarUI {

  public void paintTrack(Graphics g, JComponent c, Rectangle r)
  {
    g.setColor(scrollbar.isEnabled() ? (trackHighlight == NO_HIGHLIGHT ? Color.black: Color.blue) :
    			UIManager.getColor("control").darker());
    // The lines sit 2 pixels below the top and 4 above the bottom, and reach 2 pixels left and 4
    // right of the track rectangle. Blue marks a highlighted track and black an unhighlighted one.
    g.drawLine(r.x - 2, r.y + 2, r.x + r.width + 4, r.y + 2);
    g.drawLine(r.x - 2, r.y + r.height - 4, r.x + r.width + 4, r.y + r.height - 4);
  }

  public void paintThumb(Graphics g, JComponent c, Rectangle r)
  {
    if (r.isEmpty() || !scrollbar.isEnabled()) {
      // Disabled or no thumb to paint, do nothing
      return;
    }
    else {
      g.setColor(UIManager.getColor("controlShadow"));
      // The outer outline uses the shadow colour; the inner one, inset by a pixel, uses the
      // control colour.
      g.drawRoundRect(r.x, r.y, r.width - 1, r.height - 1, 2, 2);
      g.setColor(UIManager.getColor("control"));
      g.drawRoundRect(r.x + 1, r.y + 1, r.width - 3, r.height - 3, 2, 2);
    }
  }
}
