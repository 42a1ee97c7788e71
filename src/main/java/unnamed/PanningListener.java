/*
 * Drag handle that reports the offset from the press point on each unconsumed drag: vertical
 * through notifyAdded and horizontal through notifyChanged. Pressing at 10,10 and dragging to 15,4
 * gives notifyAdded(-6) and notifyChanged(5).
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * Handle that passes mouse drags to its target.
 */
public class PanningListener extends DragHandle {

  public PanningListener(IntEventListener target)
  {
    super(target);
    setCursor(new Cursor(Cursor.SW_RESIZE_CURSOR));
  }

  public void mouseDragged(MouseEvent e)
  {
    if (!e.isConsumed()) {
      target.notifyAdded(e.getY() - pressPoint.y);
      target.notifyChanged(e.getX() - pressPoint.x);
    }
  }
}
