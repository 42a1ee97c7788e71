/*
 * Drag handle with a diagonal resize cursor; while dragging, it sends the target the vertical and
 * horizontal offsets from the press point.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class ResizeHandle2 extends DragHandle {
  public ResizeHandle2(IntEventListener target) {
    super(target);
    
    setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
  }
  
  public void mouseDragged(MouseEvent e) {
    if(!e.isConsumed()) {
      // The vertical offset goes to notifyDeleted and the horizontal one to notifyChanged.
      target.notifyDeleted(e.getY()-pressPoint.y);
      target.notifyChanged(e.getX()-pressPoint.x);
    }
  }    
}
