/*
 * Draws a horizontal pixel ruler, 10000 wide and 22 high, into a cached buffer, then paints that
 * buffer with up to two vertical marker lines on top. Mouse motion moves the hover marker, and
 * setMarkerBounds marks a rectangle's left and right columns. Releasing the mouse asks the owning
 * RulerScrollPane to add a vertical guide at that x.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.RepaintManager;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;

public class HorizontalRuler extends CanvasPanel implements MouseInputListener {

	public HorizontalRuler(RulerScrollPane context) {
		super(context);
		this.cursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.renderBuffer(10000, 22);
	}

	public void updateUI() {
		// Re-renders the buffer so it uses the new look-and-feel colours; this is skipped while
		// context is null.
		if (this.context != null) {
			this.renderBuffer(10000, 22);
		}
		super.updateUI();
	}

	public void setMarker(int x) {
		this.setMarkers(x, -1);
	}

	public void setMarkerBounds(Rectangle bounds) {
		// Marks the first and last pixel columns of the bounds; for example, x 40 and width 10
		// give 40 and 49.
		this.setMarkers(bounds.x, bounds.x + bounds.width - 1);
	}

	private void setMarkers(int hover, int selected) {
		RepaintManager rm = RepaintManager.currentManager(this);
		// Old marker columns are dirtied before the indexes change and new ones after, so the old
		// lines are erased and the new ones drawn. A value of -1 means no marker.
		if (this.hoverIndex >= 0)
			rm.addDirtyRegion(this, this.hoverIndex, 0, 1, 22);
		if (this.selectedIndex >= 0)
			rm.addDirtyRegion(this, this.selectedIndex, 0, 1, 22);
		this.hoverIndex = hover;
		this.selectedIndex = selected;
		if (this.hoverIndex >= 0)
			rm.addDirtyRegion(this, this.hoverIndex, 0, 1, 22);
		if (this.selectedIndex >= 0)
			rm.addDirtyRegion(this, this.selectedIndex, 0, 1, 22);
	}

	public void drawContent2D(Graphics2D g) {
		g.setColor(UIManager.getColor("controlText"));
		for (int i = 1; i < 10000; ++i) {
			// longer ticks at rounder positions, labels every 100
			tickLength = 0;
			// The checks run from the coarsest step down, so each position gets the longest tick
			// it qualifies for: 150 gets 8, 120 gets 6, 105 gets 4 and 103 gets none.
			if (i % 100 == 0) {
				title = "" + i;
				textBounds = metrics.getStringBounds(title, g);
				// The label is centred on its tick by shifting it left by half its measured width.
				g.drawString(title, (int) (i - textBounds.getWidth() / 2), rowHeight);
				tickLength = 10;
			} else if (i % 50 == 0) {
				tickLength = 8;
			} else if (i % 10 == 0) {
				tickLength = 6;
			} else if (i % 5 == 0) {
				tickLength = 4;
			}
			if (tickLength > 0) {
				g.drawLine(i, 22 - tickLength, i, 22);
			}
		}
		g.setColor(shadowColor);
		g.drawLine(0, 21, 10000, 21);
	}

	public void drawContent(Graphics g) {
		g.drawImage(this.buffer, 0, 0, this);
		g.setColor(this.shadowColor);
		if (this.hoverIndex >= 0) {
			g.drawLine(this.hoverIndex, 0, this.hoverIndex, 22);
		}
		if (this.selectedIndex >= 0) {
			g.drawLine(this.selectedIndex, 0, this.selectedIndex, 22);
		}
	}

	public void mouseMoved(MouseEvent e) {
		// Motion clears the selected marker and moves the hover line to the cursor column.
		this.setMarker(e.getX());
	}

	public void mouseReleased(MouseEvent e) {
		this.context.addVerticalGuide(e.getX());
	}

	public void mouseExited(MouseEvent e) {
		// nothing
	}

	public void mousePressed(MouseEvent e) {
		// nothing
	}

	public void mouseClicked(MouseEvent e) {
		// nothing
	}

	public void mouseEntered(MouseEvent e) {
		// nothing
	}

	public void mouseDragged(MouseEvent e) {
		// nothing
	}

}
