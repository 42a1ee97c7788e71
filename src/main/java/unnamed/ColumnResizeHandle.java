/*
 * Drag handle with a west-resize cursor that, on each unconsumed drag, sends its target the
 * horizontal distance from the press point.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class ColumnResizeHandle extends DragHandle {

	/**
	 * Class Constructor
	 */
	public ColumnResizeHandle(IntEventListener target) {
		super(target);
		this.setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
	}

	public void mouseDragged(MouseEvent e) {
		if (!e.isConsumed()) {
			this.target.notifyChanged(e.getX() - super.pressPoint.x);
		}
	}

}
