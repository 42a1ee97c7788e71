package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;

/**
 * The rubber-band rectangle: its own bounds are the rectangle, drawn as an outline over the
 * container it is shown in.
 */
public class DragLayer extends Overlay {

	public void attachTo(Container container, Object layer) {
		container.add(this, layer);
	}

	public void show(Container container) {
		// Index 0 puts it first in the container, and Swing paints the first child on top of the
		// others.
		container.add(this, 0);
		repaint();
	}

	public void hide(Container container) {
		container.remove(this);
		// Zero bounds make paint draw nothing until new bounds are set.
		setBounds(0, 0, 0, 0);
	}

	public void paint(Graphics g) {
		if (getWidth() > 0 && getHeight() > 0) {
			g.setColor(Color.darkGray);
			// Minus one keeps the right and bottom edges inside the bounds.
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
	}
}
