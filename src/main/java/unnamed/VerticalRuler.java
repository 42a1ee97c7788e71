/*
 * Draws a vertical pixel ruler, 22 wide and 10000 high, into a cached buffer and overlays up to
 * two horizontal marker lines. Mouse motion moves the hover marker, and setMarkerBounds marks a
 * rectangle's top and bottom rows. Releasing the mouse asks the owning RulerScrollPane to add a
 * horizontal guide at that y.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

import javax.swing.RepaintManager;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;

public class VerticalRuler extends CanvasPanel implements MouseInputListener {

	/**
	 * Scratch values reused for every label in drawContent2D; the two transforms hold values only
	 * between rotating the graphics and restoring it.
	 */
	private int labelOffset;
	private AffineTransform rotation;
	private AffineTransform savedTransform;

	public VerticalRuler(RulerScrollPane context) {
		super(context);
		this.cursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.renderBuffer(22, 10000);
	}

	public void updateUI() {
		// Re-renders the rotated-label buffer for the new look and feel; this is skipped while
		// context is null.
		if (this.context != null) {
			this.renderBuffer(22, 10000);
		}
		super.updateUI();
	}

	public void setMarker(int y) {
		this.setMarkers(y, -1);
	}

	public void setMarkerBounds(Rectangle bounds) {
		// Marks the top and last pixel rows of the bounds; for example, y 30 and height 5 give 30
		// and 34.
		this.setMarkers(bounds.y, bounds.y + bounds.height - 1);
	}

	private void setMarkers(int hover, int selected) {
		// Old marker rows are dirtied before the indexes are replaced and new rows after, so the
		// old lines are erased and the new ones drawn.
		RepaintManager rm = RepaintManager.currentManager(this);
		if (this.hoverIndex >= 0)
			rm.addDirtyRegion(this, 0, this.hoverIndex, 22, 1);
		if (this.selectedIndex >= 0)
			rm.addDirtyRegion(this, 0, this.selectedIndex, 22, 1);
		this.hoverIndex = hover;
		this.selectedIndex = selected;
		if (this.hoverIndex >= 0)
			rm.addDirtyRegion(this, 0, this.hoverIndex, 22, 1);
		if (this.selectedIndex >= 0)
			rm.addDirtyRegion(this, 0, this.selectedIndex, 22, 1);
	}

	public void drawContent2D(Graphics2D g) {
		g.setColor(UIManager.getColor("controlText"));
		for (int i = 1; i < 10000; ++i) {
			tickLength = 0;
			if (i % 100 == 0) {
				title = "" + i;
				textBounds = metrics.getStringBounds(title, g);
				// draw the label rotated by -90 degrees around its anchor point
				labelOffset = (int) (i + textBounds.getWidth() / 2);
				savedTransform = g.getTransform();
				rotation = AffineTransform.getRotateInstance(Math.toRadians(-90), rowHeight,
						labelOffset);
				g.transform(rotation);
				g.drawString(title, rowHeight, labelOffset);
				// Restoring the saved transform keeps the following tick lines unrotated.
				g.setTransform(savedTransform);
				tickLength = 10;
			} else if (i % 50 == 0) {
				tickLength = 8;
			} else if (i % 10 == 0) {
				tickLength = 6;
			} else if (i % 5 == 0) {
				tickLength = 4;
			}
			if (tickLength > 0) {
				g.drawLine(22 - tickLength, i, 22, i);
			}
		}
		g.setColor(shadowColor);
		g.drawLine(21, 0, 21, 10000);
	}

	public void drawContent(Graphics g) {
		g.drawImage(this.buffer, 0, 0, this);
		g.setColor(this.shadowColor);
		if (this.hoverIndex >= 0) {
			g.drawLine(0, this.hoverIndex, 22, this.hoverIndex);
		}
		if (this.selectedIndex >= 0) {
			g.drawLine(0, this.selectedIndex, 22, this.selectedIndex);
		}
	}

	public void mouseMoved(MouseEvent e) {
		// Motion clears the selected marker and moves the hover line to the cursor row.
		this.setMarker(e.getY());
	}

	public void mouseReleased(MouseEvent e) {
		this.context.addHorizontalGuide(e.getY());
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
