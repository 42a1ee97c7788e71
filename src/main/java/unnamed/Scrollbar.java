/*
 * AWT component that paints and drives a scroll bar over a min..max range. Colours come from a
 * PropertyBag under the code44 to code50 keys, with light gray wherever a key is missing. measure
 * supplies the geometry to both paint and the mouse handlers. A press steps, pages or begins a
 * thumb drag, and a drag maps the pointer back into the range. setValue clamps to min..max and
 * notifies the owner only on a real change. release drops owner and settings; after that changes
 * are not reported and every colour is light gray.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Design-time scroll bar of an element (scroll pane, text area, list), drawn in the element's scroll
 * bar colours (code44 to code50). The value runs from min to max, ratio is the visible share that
 * sizes the thumb and step is the distance of one arrow click. A changed value is passed on to the
 * owner's onChanged.
 */
public class Scrollbar extends Component implements MouseListener, MouseMotionListener, IdConstants {

	private int orientation; // 0 horizontal, 1 vertical
	private int value;
	private int min;
	private int max;
	private double ratio;
	private int step;
	private ChangeHandler owner;
	private PropertyBag settings;
	/**
	 * Pointer distance from the thumb start at the press; -1 means no drag in progress, so
	 * mouseDragged returns at once.
	 */
	private int dragOffset = -1;

	public Scrollbar(int orientation, int value, int min, int max, double ratio, int step, ChangeHandler owner,
			PropertyBag settings) {
		this.orientation = orientation;
		this.value = value;
		this.min = min;
		this.max = max;
		this.ratio = ratio;
		this.step = step;
		this.owner = owner;
		this.settings = settings;
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public Scrollbar(int orientation, int value, int max, double ratio, int step, ChangeHandler owner,
			PropertyBag settings) {
		// Shorthand for a range that starts at 0.
		this(orientation, value, 0, max, ratio, step, owner, settings);
	}

	public int getValue() {
		return value;
	}

	public void setValue(int newValue) {
		// Example: min 10, max 50, a request of 5 becomes 10; if value was already 10 there is no
		// repaint and the owner is not told.
		newValue = Math.max(min, Math.min(max, newValue));
		if (newValue != value) {
			value = newValue;
			repaint();
			// owner is null after release, so value changes from then on are not reported.
			if (owner != null)
				owner.onChanged();
		}
	}

	public int getMaximum() {
		return max;
	}

	public void setMaximum(int max) {
		this.max = max;
		// Pulls a value above the new max down to it, but not below min, without calling
		// onChanged. Example: min 0, value 80, new max 60 gives value 60.
		if (value > max)
			value = Math.max(min, max);
		repaint();
	}

	public double getRatio() {
		return ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
		repaint();
	}

	public void setStep(int step) {
		this.step = step;
	}

	/**
	 * Repaints with the colours now set in the element.
	 */
	public void refresh() {
		repaint();
	}

	public void release() {
		owner = null;
		settings = null;
	}

	// button size, track length, thumb length and thumb start along the bar
	private int[] measure() {
		int button = (orientation == 1) ? getWidth() : getHeight();
		int track = ((orientation == 1) ? getHeight() : getWidth()) - 2 * button;
		int thumb = Math.max(button / 2, (int) Math.round(track * Math.min(1.0, ratio)));
		int range = max - min;
		// The start is scaled by value - min over the range. Example: a horizontal bar 200 wide
		// and 16 high gives track 168, ratio 0.5 gives thumb 84, and min 20, max 120, value 70
		// give start 16 + round(84 * 0.5) = 58.
		int start = button + (range > 0 ? (int) Math.round((track - thumb) * (double) (value - min) / range) : 0);
		return new int[] { button, track, thumb, start };
	}

	private Color color(Integer key) {
		// A missing key and a released bar both give light gray, so painting still works without
		// settings.
		return (settings != null && settings.containsKey(key)) ? settings.getColor(key) : Color.lightGray;
	}

	public void paint(Graphics g) {
		int w = getWidth(), h = getHeight();
		int[] m = measure();
		g.setColor(color(code46));
		g.fillRect(0, 0, w, h);
		if (orientation == 1) {
			paintButton(g, 0, 0, w, m[0], 0);
			paintButton(g, 0, h - m[0], w, m[0], 1);
			// A ratio of 1 or more draws no thumb.
			if (ratio < 1.0)
				paintButton(g, 0, m[3], w, m[2], -1);
		} else {
			paintButton(g, 0, 0, m[0], h, 2);
			paintButton(g, w - m[0], 0, m[0], h, 3);
			if (ratio < 1.0)
				paintButton(g, m[3], 0, m[2], h, -1);
		}
	}

	// bevelled face as ArrowButtonBorder draws it; arrow 0 up, 1 down, 2 left, 3 right, -1 none (thumb)
	private void paintButton(Graphics g, int x, int y, int w, int h, int arrow) {
		g.setColor(color(code45));
		g.fillRect(x, y, w, h);
		g.setColor(color(code49));
		g.drawLine(x, y, x + w - 2, y);
		g.drawLine(x, y, x, y + h - 2);
		g.setColor(color(code50));
		g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
		g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
		g.setColor(color(code47));
		g.drawLine(x + 1, y + 1, x + w - 3, y + 1);
		g.drawLine(x + 1, y + 1, x + 1, y + h - 3);
		g.setColor(color(code48));
		g.drawLine(x + 1, y + h - 2, x + w - 2, y + h - 2);
		g.drawLine(x + w - 2, y + 1, x + w - 2, y + h - 2);
		if (arrow < 0)
			return;
		g.setColor(color(code44));
		int cx = x + w / 2, cy = y + h / 2;
		int[] xs, ys;
		switch (arrow) {
		case 0:
			xs = new int[] { cx - 4, cx + 4, cx };
			ys = new int[] { cy + 2, cy + 2, cy - 2 };
			break;
		case 1:
			xs = new int[] { cx - 4, cx + 4, cx };
			ys = new int[] { cy - 2, cy - 2, cy + 2 };
			break;
		case 2:
			xs = new int[] { cx + 2, cx + 2, cx - 2 };
			ys = new int[] { cy - 4, cy + 4, cy };
			break;
		default:
			xs = new int[] { cx - 2, cx - 2, cx + 2 };
			ys = new int[] { cy - 4, cy + 4, cy };
		}
		g.fillPolygon(xs, ys, 3);
	}

	public void mousePressed(MouseEvent e) {
		int[] m = measure();
		int p = (orientation == 1) ? e.getY() : e.getX();
		// A page is the visible share of the range but at least one step. Example: range 100,
		// ratio 0.3, step 5 gives 30.
		int page = Math.max(step, (int) Math.round((max - min) * ratio));
		if (p < m[0])
			setValue(value - step);
		else if (p >= m[0] + m[1])
			setValue(value + step);
		else if (p < m[3])
			setValue(value - page);
		else if (p >= m[3] + m[2])
			setValue(value + page);
		else
			dragOffset = p - m[3];
		// Marks the press consumed for any later handler that checks it, whichever branch ran.
		e.consume();
	}

	public void mouseDragged(MouseEvent e) {
		if (dragOffset < 0)
			return;
		int[] m = measure();
		int p = (orientation == 1) ? e.getY() : e.getX();
		if (m[1] > m[2])
			setValue(min + (int) Math.round((p - dragOffset - m[0]) * (double) (max - min) / (m[1] - m[2])));
		e.consume();
	}

	public void mouseReleased(MouseEvent e) {
		// Ends the drag, so later drags without a new press on the thumb are ignored.
		dragOffset = -1;
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}
}
