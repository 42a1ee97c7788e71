/*
 * Label that shows an image and draws the version string on top of it at a fixed position.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Splash image.
 */
public class SplashImageLabel extends JLabel {
  private final MemoryDialog owner;

  public SplashImageLabel(MemoryDialog owner, Icon image) {
    super(image);
    this.owner = owner;
  }

  public void paint(Graphics g)
  {
    Graphics2D g2 = (Graphics2D) g;
    // Apply anti-aliasing to graphics
    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    // The hint is set first, so it also applies to the version string drawn over the image
    // afterwards at 113, 177.
    super.paint(g2);
    // Print version
    RenderingSupport.drawVersionString(g2, 113, 177);
  }
}
