/*
 * Paints a dialog title as white bold text over a horizontal gradient, in place of the label's
 * normal painting.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * Small label used as header in dialogs.
 */
public class HeaderLabel extends JLabel {
  /**
   * Reused on every paint so no new rectangle is allocated each time.
   */
  private Rectangle bounds;
  private final BaseDialog owner;

  public HeaderLabel(BaseDialog owner, String value)
  {
    super(value);
    this.owner = owner;
    setOpaque(false);
    bounds = new Rectangle();
  }

  public Dimension getPreferredSize()
  {
    Dimension dim = super.getPreferredSize();
    // The height is fixed at 20 pixels, while the width still follows the label's own size for its
    // text.
    dim.height = 20;
    return dim;
  }

  public void paint(Graphics g)
  {
    bounds.setBounds(0, 0, getWidth(), getHeight());
    Graphics2D g2 = (Graphics2D) g;
    // Paint gradient background
    g2.setPaint(new GradientPaint(0, 0, new Color(180, 220, 255), bounds.width, 0,
    			new Color(0, 0, 100)));
    // The gradient runs from the left edge to the right edge and fills the whole label, which is
    // non-opaque.
    g2.fill(bounds);
    // Draw label text
    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g2.setFont(new Font(getFont().getName(), Font.BOLD, 14));
    g2.setColor(Color.white);
    // The baseline at y 15 keeps 14-point text inside the 20-pixel height. The text is drawn here
    // because paint never calls super.paint.
    g2.drawString(getText(), 10, 15);
    // Only the border is added; the label's own text and icon painting are skipped.
    paintBorder(g2);
  }
}
