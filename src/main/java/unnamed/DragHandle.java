/*
 * A 7x7 AWT handle drawn as a black square inside a one-pixel white ring. It keeps the
 * IntEventListener it was built with in target, and records where a mouse press lands, relative to
 * itself, in pressPoint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class DragHandle extends Component implements MouseListener, MouseMotionListener {

	public IntEventListener target;
	public Point pressPoint;

	public DragHandle(IntEventListener v) {
		target = v;
		setSize(7, 7);
		setVisible(true);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void paint(Graphics g) {
		g.setColor(Color.white);
		g.fillRect(0, 0, 7, 7);
		g.setColor(Color.black);
		g.fillRect(1, 1, 5, 5);
	}

	public void mousePressed(MouseEvent me) {
		pressPoint = me.getPoint();
	}

	public void mouseDragged(MouseEvent me) {
	}

	public void mouseReleased(MouseEvent me) {
	}

	public void mouseClicked(MouseEvent me) {}
	public void mouseExited(MouseEvent me) {}
	public void mouseEntered(MouseEvent me) {}
	public void mouseMoved(MouseEvent me) {}
}
