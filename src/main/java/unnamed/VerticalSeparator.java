/*
 * Paints a one-pixel vertical line down its left edge in its background color.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;

public class VerticalSeparator extends Component {

  public void paint(Graphics g) {
    g.setColor(getBackground());
    g.drawLine(0, 0, 0, getSize().height);
  }
}
