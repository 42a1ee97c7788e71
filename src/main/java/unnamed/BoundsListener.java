/*
 * Callback that receives a source object and its changed bounds rectangle.
 */
package unnamed;

import java.awt.Rectangle;

public interface BoundsListener {
  void onBoundsChanged(Object source, Rectangle bounds);
}
