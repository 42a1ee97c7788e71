/*
 * Drag handle with a north-resize cursor that passes each unconsumed drag's vertical offset from
 * the press point to notifyDeleted.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class ResizeHandle4 extends DragHandle {


  public ResizeHandle4(IntEventListener handlesOwner) {
    super(handlesOwner);
    setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
  }


  public void mouseDragged(MouseEvent e) {
    if (!e.isConsumed()) {
      target.notifyDeleted(e.getY() - pressPoint.y);
    }
  }

}
