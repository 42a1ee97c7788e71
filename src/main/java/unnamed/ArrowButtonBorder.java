/*
 * Paints a button face from the inherited attributes' colours. It fills the area, draws a
 * two-pixel bevel whose outer and inner edges each use one colour for top-left and another for
 * bottom-right, then adds a small downward-pointing triangle. All geometry is recomputed from the
 * current size on each paint.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Point;

public class ArrowButtonBorder extends StyledPanel
{
	private int[] arrowX = new int[3];
	private int[] arrowY = new int[3];
	private Point arrowCenter;
	
	public ArrowButtonBorder(PropertyBag props) {
		super(props);
	}
	
	public void paintContent(Graphics2D g) {
		g.setColor(attributes.getColor(IdConstants.code45));
		g.fillRect(0, 0, getWidth(), getHeight());
		
		g.setColor(attributes.getColor(IdConstants.code49));
		g.drawLine(0, 0, getWidth() - 2, 0);
		g.drawLine(0, 0, 0, getHeight() - 2);
		g.setColor(attributes.getColor(IdConstants.code50));
		g.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1);
		g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1);
		g.setColor(attributes.getColor(IdConstants.code47));
		g.drawLine(1, 1, getWidth() - 3, 1);
		g.drawLine(1, 1, 1, getHeight() - 3);
		g.setColor(attributes.getColor(IdConstants.code48));
		g.drawLine(1, getHeight() - 2, getWidth() - 2, getHeight() - 2);
		g.drawLine(getWidth() - 2, 1, getWidth() - 2, getHeight() - 2);
		g.setColor(attributes.getColor(IdConstants.code44));
		// The triangle is 8 pixels wide and 5 tall, so its left corner sits 3 left of and 2 above
		// the middle. For a 20x16 button that gives the corners (7,6), (14,6) and (10,10).
		arrowCenter = new Point(getWidth() / 2 - 3, getHeight() / 2 - 2);
		arrowX[0] = arrowCenter.x;
		arrowY[0] = arrowCenter.y;
		arrowX[1] = arrowCenter.x + 7;
		arrowY[1] = arrowCenter.y;
		arrowX[2] = arrowCenter.x + 3;
		arrowY[2] = arrowCenter.y + 4;
		g.fillPolygon(arrowX, arrowY, 3);
	}
}
