/*
 * Combines a drag handle and a numeric spinner that edit one integer within a min..max range.
 * Pressing the handle shows a popup slider whose knob sits at the value's percent position, and
 * vertical dragging moves the value one percent per pixel. Spinner edits reach the listener only
 * while no drag is active. During a drag, a background thread sends the listener repeat
 * notifications whenever one repeatDelay interval passes with no drag movement, and release sends
 * a final notification.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JWindow;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DragSpinner extends JPanel implements ChangeListener, MouseListener, MouseMotionListener, Runnable {

	public int savedValue = 0;
	private JLabel handle;
	private JSpinner spinner;
	private SpinnerPopup popup;
	private StateListener listener;
	/**
	 * percent is the value's position in min..max, from 0 to 100; dragStartY and startPercent
	 * record the handle-relative press row and the percent at press time.
	 */
	private int minValue, maxValue, value, percent, dragStartY, startPercent;
	/**
	 * Milliseconds between repeat checks; a value of zero or less makes each drag step notify the
	 * listener directly, with no thread.
	 */
	private long repeatDelay = 10;
	private boolean notifyEnabled = true;
	private boolean repeating = false;
	/**
	 * Set by the repeat thread before each sleep and cleared by every drag step, so a notification
	 * fires only after a quiet interval.
	 */
	private boolean pendingRepeat = true;
	private boolean enabled = true;
	public Object lastEvent = null;

	public DragSpinner(int min, int max, int initial, StateListener l) {
		super(new GridBagLayout());
		minValue = min;
		maxValue = max;
		listener = l;
		setOpaque(false);
		handle = new JLabel(Globals.imageLoader.getIcon("vsdown.gif"));
		handle.setBorder(new ButtonBevelBorder());
		handle.setPreferredSize(new Dimension(16, 16));
		handle.addMouseListener(this);
		handle.addMouseMotionListener(this);
		spinner = new JSpinner(new SpinnerNumberModel(initial, min, max, 1));
		spinner.getEditor().setBorder(BorderFactory.createEmptyBorder());
		spinner.setBorder(BorderFactory.createEmptyBorder());
		spinner.addChangeListener(this);
		spinner.setPreferredSize(new Dimension(50, 16));
		AppSettings2.helper.setConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0);
		add(handle, AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
		add(spinner, AppSettings2.helper);
		popup = new SpinnerPopup();
		popup.setSize(16, 114);
	}

	/**
	 * Skipped while notifyEnabled is false, so the spinner updates made during a drag do not
	 * re-notify the listener.
	 */
	public void stateChanged(ChangeEvent arg0) {
		lastEvent = arg0;
		if (notifyEnabled) {
			value = Integer.parseInt(spinner.getValue().toString());
			listener.onStateChanged(this, false, false);
		}
	}

	public void setValue(int val) {
		value = val;
		savedValue = val;
		int offset = -minValue;
		int range = maxValue - minValue;
		// Percent is the value's position within min..max; for min -50, max 50, value 0 gives
		// offset 50, range 100, percent 50.
		percent = (int) Math.round((value + offset) / (double) range * 100);
		spinner.setValue(new Integer(val));
	}
	
	/**
	 * Same mapping as setValue, but leaves savedValue untouched so it keeps the pre-drag value.
	 */
	private void applyValue(int val){	
		value = val;
		int offset = -minValue;
		int range = maxValue - minValue;
		percent = (int) Math.round((value + offset) / (double) range * 100);
		spinner.setValue(new Integer(val));
	}

	public int getValue() {
		return value;
	}

	public void setRange(int min, int max) {
		minValue = min;
		maxValue = max;
	}

	public static int getPercent(DragSpinner s) {
		return s.percent;
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		spinner.setEnabled(enabled);
		this.enabled = enabled;
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent arg0) {
		lastEvent = arg0;
		if (enabled) {
			notifyEnabled = false;
			// Remembers the value from before the drag.
			savedValue = value;
			Point p = arg0.getPoint();
			SwingUtilities.convertPointToScreen(p, handle);
			startPercent = percent;
			// Offsets the popup so its knob, drawn at percent + 7, lands on the pressed point:
			// startPercent 50 and screen y 300 put the top at 243 and the knob at 300.
			popup.setLocation(p.x - arg0.getX(), p.y - 7 - startPercent);
			dragStartY = arg0.getY();
			popup.setVisible(true);
			if (repeatDelay > 0) {
				repeating = true;
				Thread t = new Thread(this);
				t.start();
			}
		}
	}

	public void mouseReleased(MouseEvent arg0) {
		lastEvent = arg0;
		// Re-enables spinner notifications before the final drag-end notification.
		notifyEnabled = true;
		popup.setVisible(false);
		if (enabled) {
			listener.onStateChanged(this, false, true);
		}
		// Ends the repeat thread's loop after its current sleep.
		repeating = false;
	}

	public void mouseDragged(MouseEvent e) {
		lastEvent = e;
		if (enabled) {
			// Each pixel of vertical movement is one percent, clamped below to 0..100; for
			// example, min 0, max 200 and y 25 give 0 + round(200 × 0.25) = 50.
			int y = startPercent + e.getY() - dragStartY;
			if (y > 100) {
				y = 100;
			} else if (y < 0) {
				y = 0;
			}
			int offset = minValue;
			int range = Math.abs(maxValue - minValue);
			int val = offset + (int) Math.round(range * (double)y / 100);
			applyValue(val);		
			// Repaints the popup knob on the event dispatch thread.
			EventQueue.invokeLater(popup);
			if (repeatDelay > 0) {
				pendingRepeat = false;
			} else {
				listener.onStateChanged(this, true, true);
			}
		}
	}

	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * Runs on its own thread for one press, polling every repeatDelay milliseconds until release
	 * clears repeating; interruption or any exception ends it.
	 */
	public void run() {
		try {
			while (repeating) {
				pendingRepeat = true;
				Thread.sleep(repeatDelay);
				if (pendingRepeat && repeating)
					listener.onStateChanged(this, true, true);
			}
		} catch (Exception ex) {/* just end the thread */
		}
	}

	private class SpinnerPopup extends JWindow implements Runnable {

		private DragSpinner owner = DragSpinner.this;

		public void paint(Graphics g) {
			g.setColor(UIManager.getColor("control"));
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(UIManager.getColor("controlDkShadow"));
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
			g.setColor(UIManager.getColor("controlShadow"));
			g.drawLine(6, 5, 6, 106);
			g.drawLine(7, 5, 7, 106);
			g.setColor(UIManager.getColor("controlLtHighlight"));
			g.drawLine(8, 5, 8, 106);
			g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
			// The knob's centre row follows the owner's percent, offset by 7 so it stays on the
			// track drawn from row 5 to 106.
			int y = DragSpinner.getPercent(owner) + 7;
			g.setColor(UIManager.getColor("controlDkShadow"));
			g.fillRect(2, y - 2, getWidth() - 5, 5);
			g.setColor(UIManager.getColor("control"));
			g.fillRect(2, y - 2, getWidth() - 4, 4);
			g.setColor(UIManager.getColor("controlShadow"));
			g.fillRect(3, y - 1, getWidth() - 4, 3);
			g.setColor(UIManager.getColor("controlLtHighlight"));
			g.fillRect(3, y - 1, getWidth() - 5, 2);
			g.setColor(UIManager.getColor("control"));

			g.fillRect(4, y, getWidth() - 7, 1);
		}

		public void run() {
			repaint();
		}

	}

}
