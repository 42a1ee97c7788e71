/*
 * Drag handle with a north-east resize cursor that, on each unconsumed drag, passes its target the
 * vertical and then the horizontal offset from the press point.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class ResizeHandle extends DragHandle {

	public ResizeHandle(IntEventListener c) {
		super(c);
		setCursor(new Cursor(Cursor.NE_RESIZE_CURSOR));
	}

	public void mouseDragged(MouseEvent e) {
		if (!e.isConsumed()) {
			target.notifyDeleted(e.getY() - pressPoint.y);
			target.notifyRemoved(e.getX() - pressPoint.x);
		}
	}
}
