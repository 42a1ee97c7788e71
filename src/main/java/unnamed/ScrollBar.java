/*
 * Custom-painted scroll bar whose colours come from the owner's context. measure derives button
 * size, track length, thumb length and thumb start from the current size and value. paintContent
 * and the mouse handlers both use it, so hit tests match what is drawn. A press steps by length on
 * an arrow, pages in the track or starts a drag on the thumb, and a drag maps the pointer back to
 * a value. All of these go through setValue, which clamps to 0..max and calls owner.onRefresh only
 * when the value really changes.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The player's scroll bar: two arrow buttons and a thumb in the owner's scroll bar colours (44 to
 * 50). The value runs from 0 to max, percent is the visible share that sizes the thumb and length
 * is the step of one arrow click. A changed value is passed on to the owner's onRefresh.
 */
public class ScrollBar extends FilteredContainer implements MouseListener, MouseMotionListener {

	private int orientation; // 0 horizontal, 1 vertical
	private int value;
	private int max;
	private double percent;
	private int length;
	private PaintablePanel owner;
	/**
	 * Pointer distance from the thumb start at the press; -1 means no drag, so mouseDragged
	 * ignores moves that did not begin on the thumb.
	 */
	private int dragOffset = -1;

	public ScrollBar(int orientation, int value, int max, double percent, int length, PaintablePanel owner) {
		super(owner.context);
		this.orientation = orientation;
		this.value = value;
		this.max = max;
		this.percent = percent;
		this.length = length;
		this.owner = owner;
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public int getValue() {
		return value;
	}

	public void setValue(int newValue) {
		// Example: max 100, value 95 and a step of 10 ask for 105, clamped to 100; a second click
		// clamps to 100 again and returns without repaint or callback.
		newValue = Math.max(0, Math.min(max, newValue));
		if (newValue != value) {
			value = newValue;
			repaint();
			owner.onRefresh();
		}
	}

	public int getMax() {
		return max;
	}

	/**
	 * Leaves value as it is; only the next setValue clamps it to the new range.
	 */
	public void setMax(int max) {
		this.max = max;
		repaint();
	}

	public double getPercent() {
		return percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
		repaint();
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void refresh() {
		refreshState();
		repaint();
	}

	// button size, track length, thumb length and thumb start along the bar
	private int[] measure() {
		int button = (orientation == 1) ? getSize().width : getSize().height;
		int track = ((orientation == 1) ? getSize().height : getSize().width) - 2 * button;
		// The thumb is at least half a button long. Example: 16 px buttons on a 100 px vertical
		// bar give track 68, and percent 0.25 gives max(8, 17) = 17.
		int thumb = Math.max(button / 2, (int) Math.round(track * Math.min(1.0, percent)));
		// Continuing the example: value 50 of max 100 starts the thumb at 16 + round(51 * 0.5) =
		// 42; max 0 keeps it right after the first button.
		int start = button + (max > 0 ? (int) Math.round((track - thumb) * (double) value / max) : 0);
		return new int[] { button, track, thumb, start };
	}

	public void paintContent(Graphics g) {
		int w = getSize().width, h = getSize().height;
		int[] m = measure();
		g.setColor(context.getColor(VALUE_46));
		g.fillRect(0, 0, w, h);
		if (orientation == 1) {
			paintButton(g, 0, 0, w, m[0], 0);
			paintButton(g, 0, h - m[0], w, m[0], 1);
			// With percent 1 or more everything is visible, so the track stays empty without a
			// thumb.
			if (percent < 1.0)
				paintButton(g, 0, m[3], w, m[2], -1);
		} else {
			paintButton(g, 0, 0, m[0], h, 2);
			paintButton(g, w - m[0], 0, m[0], h, 3);
			if (percent < 1.0)
				paintButton(g, m[3], 0, m[2], h, -1);
		}
	}

	// bevelled face like the drop button's; arrow 0 up, 1 down, 2 left, 3 right, -1 none (thumb)
	private void paintButton(Graphics g, int x, int y, int w, int h, int arrow) {
		g.setColor(context.getColor(VALUE_45));
		g.fillRect(x, y, w, h);
		g.setColor(context.getColor(VALUE_49));
		g.drawLine(x, y, x + w - 2, y);
		g.drawLine(x, y, x, y + h - 2);
		g.setColor(context.getColor(VALUE_50));
		g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
		g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
		g.setColor(context.getColor(VALUE_47));
		g.drawLine(x + 1, y + 1, x + w - 3, y + 1);
		g.drawLine(x + 1, y + 1, x + 1, y + h - 3);
		g.setColor(context.getColor(VALUE_48));
		g.drawLine(x + 1, y + h - 2, x + w - 2, y + h - 2);
		g.drawLine(x + w - 2, y + 1, x + w - 2, y + h - 2);
		// The thumb, arrow -1, gets only the bevelled face.
		if (arrow < 0)
			return;
		g.setColor(context.getColor(VALUE_44));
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
		// Tested in order: first arrow, second arrow, track before the thumb, track after it, and
		// otherwise the thumb itself; a track click pages by max * percent but at least length.
		if (p < m[0])
			setValue(value - length);
		else if (p >= m[0] + m[1])
			setValue(value + length);
		else if (p < m[3])
			setValue(value - Math.max(length, (int) Math.round(max * percent)));
		else if (p >= m[3] + m[2])
			setValue(value + Math.max(length, (int) Math.round(max * percent)));
		else
			dragOffset = p - m[3];
	}

	public void mouseDragged(MouseEvent e) {
		if (dragOffset < 0)
			return;
		int[] m = measure();
		int p = (orientation == 1) ? e.getY() : e.getX();
		// Inverse of the start formula in measure, skipped when the thumb fills the track to avoid
		// dividing by zero. Example: thumb start dragged to 42 with track 68 and thumb 17 gives
		// round(26 * 100 / 51) = 51.
		if (m[1] > m[2])
			setValue((int) Math.round((p - dragOffset - m[0]) * (double) max / (m[1] - m[2])));
	}

	public void mouseReleased(MouseEvent e) {
		// Ends any drag, so later moves without a new press on the thumb are ignored.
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
