package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * Drag handle that passes the horizontal drag distance to its target.
 */
public class HandDragHandler extends DragHandle {

  public HandDragHandler(IntEventListener target) {
    super(target);
    setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
  }

  /**
   * Distance is measured from the press point, so each event passes the total offset since the
   * press.
   */
  public void mouseDragged(MouseEvent e) {
    if (!e.isConsumed()) {
      target.notifyRemoved(e.getX() - pressPoint.x);
    }
  }
}
