/*
 * Forwards each unconsumed drag to the inherited target, sending the vertical offset from the
 * press point to notifyAdded and the horizontal offset to notifyRemoved.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class CanvasPanTool extends DragHandle
{
	public CanvasPanTool(IntEventListener p)
	{
		super(p);
		setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
	}

	public void mouseDragged(MouseEvent e)
	{
		if (!e.isConsumed())
		{
			target.notifyAdded(e.getY() - pressPoint.y);
			target.notifyRemoved(e.getX() - pressPoint.x);
		}
	}
}
