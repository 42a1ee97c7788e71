/*
 * Drag handle that shows the south-resize cursor (type 9) and reports vertical drag distance to
 * its listener.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class BottomResizer extends DragHandle {

    public BottomResizer(IntEventListener inteventlistener) {
        super(inteventlistener);
        setCursor(new Cursor(9));
    }

    public void mouseDragged(MouseEvent mouseevent) {
        // The distance is measured from the press point: pressed at y=4 and dragged to y=20 sends
        // 16. Consumed events are ignored.
        if (!mouseevent.isConsumed())
            target.notifyAdded(mouseevent.getY() - pressPoint.y);
    }

}
