/*
 * A list control painted for a layout element, in one of two modes read from the element's style
 * type. In mode 11 a header shows the selected key beside an arrow button, and opening the list
 * moves the control out of its parent to the top of the current tool container. In mode 10 all
 * visible rows are always shown, and Ctrl allows multiple selection. updateBounds must run before
 * painting or mouse handling, because it sets padding, row height, baseline and header height and
 * writes the resulting height back into the element.
 */
package unnamed;

import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * ============================================================================
 * A dropdown / combobox control
 * ============================================================================
 */
public class DropDownList extends PaintablePanel implements
	MouseListener, MouseMotionListener {
	private ScrollBar scrollBar;
	private ArrowButton dropButton;
	private FontMetrics fontMetrics;
	private boolean expanded = false;
	/**
	 * Padding from the element, indexed 0 top, 1 left, 2 bottom, 3 right, as the layout code uses
	 * it.
	 */
	private int[] insets;
	private int rowHeight;
	private int baseline;
	private int headerHeight;
	/**
	 * Last scroll position, saved by onRefresh and pushed back to the scroll bar in updateBounds.
	 */
	private int topIndex = 0;
	/**
	 * Row under the pointer, or -1; it is painted as a highlight only in mode 11.
	 */
	private int hoverRow = -1;
	private byte mode;
	/**
	 * Container the control returns to when a mode 11 list closes; it is set only when the list
	 * opens.
	 */
	private Container originalParent;

	/**
	 * Main Class Constructor
	 */
	public DropDownList(TextLayoutElement element) {
		super(element);
		this.mode = element.getStyle(IntegerConstants.VALUE_1).type;
		this.setLayout(null);
		// Only mode 11 gets the arrow button and a motion listener for hover tracking.
		if (this.mode == 11) {
			this.dropButton = new ArrowButton(this);
			this.add(this.dropButton);
			this.addMouseMotionListener(this);
		}
		int visibleRows = element.getInt(IntegerConstants.VALUE_78);
		ChoiceModel choices = element
			.getChoiceList(IntegerConstants.VALUE_79);
		// With 10 labels and 4 visible rows, rest is 6 and amount is 0.4, and both go to the
		// scroll bar. With 4 or fewer labels no scroll bar is made and every row is drawn.
		int rest = choices.labels.length - visibleRows;
		if (rest > 0) {
			double amount = (double) visibleRows / choices.labels.length;
			this.scrollBar = new ScrollBar(1, 0, rest,
				amount, 1, this);
			this.add(this.scrollBar);
		}
		this.addMouseListener(this);
	}

	/**
	 * Updates the bounds
	 */
	public void updateBounds(Rectangle referenceRect) {
		this.insets = this.context.getPadding();
		this.fontMetrics = this.getFontMetrics(this.context.createFont());
		// Row height is the font height plus 2 pixels; in mode 11 the header uses the same figure.
		this.rowHeight = this.fontMetrics.getHeight() + 2;
		this.enabled = false;

		if (this.mode == 11) {
			this.baseline = this.fontMetrics.getHeight()
				- this.fontMetrics.getMaxDescent() + this.insets[0];
			this.headerHeight = this.fontMetrics.getHeight() + 2;

			if (this.expanded) {
				// The height is written back to the element. Example: a font height of 12 gives
				// rows and a header of 14. With top and bottom padding of 2 and 5 visible rows,
				// the open height is 14+2+2+70 = 88 and the closed height is 18.
				referenceRect.height = this.headerHeight
					+ this.insets[0]
					+ this.insets[2]
					+ this.context.getInt(IntegerConstants.VALUE_78) * this.rowHeight;
				this.context.setIntProperty(IntegerConstants.VALUE_8, referenceRect.height);
			} else {
				referenceRect.height = this.headerHeight
					+ this.insets[0]
					+ this.insets[2];
				this.context.setIntProperty(IntegerConstants.VALUE_8, referenceRect.height);
			}
		} else {
			// Outside mode 11 the list counts as always open and has no header, so its height is
			// just the visible rows plus top and bottom padding.
			this.expanded = true;
			this.baseline = this.fontMetrics.getHeight()
				- this.fontMetrics.getMaxDescent();
			this.headerHeight = 0;
			referenceRect.height = this.context.getInt(IntegerConstants.VALUE_78)
				* this.rowHeight + this.insets[0]
				+ this.insets[2];
			this.context.setIntProperty(IntegerConstants.VALUE_8, referenceRect.height);
		}

		this.enabled = true;

		if (this.scrollBar != null) {
			// Restores the saved scroll position, because bounds may be recomputed after the bar
			// has moved.
			this.scrollBar.setValue(this.topIndex);
			// The bar is 16 pixels wide at the right edge, runs from below the header down to the
			// bottom padding, and is hidden while the list is closed.
			this.scrollBar
				.setBounds(referenceRect.width
					- this.insets[1] - 16,
					this.insets[0] + this.headerHeight, 16,
					referenceRect.height
						- this.insets[0]
						- this.insets[2]
						- this.headerHeight);
			this.scrollBar.setVisible(this.expanded);
		}
		if (this.dropButton != null) {
			// The arrow button is a square the height of the header, placed at the top right.
			this.dropButton.setBounds(referenceRect.width
				- this.headerHeight - this.insets[3],
				this.insets[0], this.headerHeight, this.headerHeight);
		}
	}

	/**
	 * Toggles the droplist/combobox (for combo mode only)
	 */
	public void toggle() {
		this.setExpanded(!this.expanded);
	}

	/**
	 * Expands/collapses the droplist/combobox (for combo mode only)
	 */
	public void setExpanded(boolean expand) {
		// Element bounds are recomputed first, so the new open or closed height is in place before
		// the control is moved.
		this.expanded = expand;
		this.context.updateBounds();
		this.context.refresh();

		if (expand) {
			AppState.activeItem = this;
			this.originalParent = this.getParent();
			// The location is relative to the old parent. Adding each ancestor's offset up to the
			// tool container keeps the control on the same spot once it is added there, and index
			// 0 places it above the other children.
			Point local = this.getLocation();
			this.adjustForParents(local);
			this.originalParent.remove(this);
			this.setLocation(local);
			AppState.currentTool.add(this, 0);
			Rectangle bounds = this.getBounds();
			AppState.currentTool.repaint(bounds.x, bounds.y, bounds.width,
				bounds.height);
		} else {
			// Closing relies on originalParent from an earlier opening, and restores position and
			// child index from ints stored in the element.
			AppState.currentTool.remove(this);
			this.setLocation(this.context.getInt(IntegerConstants.VALUE_4), this.context.getInt(IntegerConstants.VALUE_5));
			this.originalParent.add(this, this.context.getInt(IntegerConstants.VALUE_6));
			Rectangle bounds = this.getBounds();
			this.originalParent.repaint(bounds.x, bounds.y, bounds.width,
				bounds.height);
		}
	}

	/**
	 * Calculates the total offset for nested containers
	 */
	private void adjustForParents(Point p) {
		// Walks from the current parent up to, but not including, AppState.currentTool; if that
		// container is not an ancestor, the walk continues to the root.
		Container grandparent = this.getParent();

		while (grandparent != null && grandparent != AppState.currentTool) {
			Point parentLoc = grandparent.getLocation();
			p.x += parentLoc.x;
			p.y += parentLoc.y;
			grandparent = grandparent.getParent();
		}
	}

	/**
	 * Reloads the style of the child controls
	 */
	@Override
	public void loadStyle() {
		if (this.scrollBar != null) {
			this.scrollBar.refresh();
		}
		if (this.dropButton != null) {
			this.dropButton.refreshState();
		}
	}

	/**
	 * Paints the list and the selected entry.
	 */
	@Override
	public void paintContent(Graphics g) {
		// The element's bounds, not the panel's, give the size for the gradient and the bevel.
		Rectangle rector = this.context.getBounds();
		this.paintGradient(g, 0, 0, rector.width, rector.height);

		if (this.mode == 11) {
			if (this.expanded) {
				this.paintItems(g);
				g.setColor(this.context.getColor(IntegerConstants.VALUE_36));
				g.drawLine(0, this.headerHeight + this.insets[0], rector.width,
					this.headerHeight + this.insets[0]);
			}
			// In mode 11 the selected key is drawn in the header whether or not the list is open;
			// a negative index draws nothing.
			int selectedIndex = this.context.getChoiceList(
				IntegerConstants.VALUE_79).indexOfSelected();
			if (selectedIndex >= 0) {
				g.setFont(this.context.createFont());
				g.setColor(this.context.getColor(IntegerConstants.VALUE_36));
				g
					.drawString(
						this.context.getChoiceList(IntegerConstants.VALUE_79).keys[selectedIndex],
						this.insets[1] + 2, this.insets[0]
							+ this.baseline);
			}
		} else {
			this.paintItems(g);
		}
		this.paintBevel(g, rector.width, rector.height);
	}

	/**
	 * Draws the visible list rows
	 */
	private void paintItems(Graphics g) {
		g.setColor(this.context.getColor(IntegerConstants.VALUE_36));
		g.setFont(this.context.createFont());
		int rowNo = 0;
		ChoiceModel list = this.context.getChoiceList(IntegerConstants.VALUE_79);
		int start = 0;
		int end = 0;
		int inset2 = 0;
		// With a scroll bar, rows are drawn from its value onward for the visible-row count, and
		// 16 pixels are kept free for the bar. Without one, all keys are drawn. Example: value 3
		// and 4 visible rows draw rows 3 to 6 in slots 0 to 3, since rowNo counts slots and i
		// counts rows.
		if (this.scrollBar != null) {
			start = this.scrollBar.getValue();
			end = start + this.context.getInt(IntegerConstants.VALUE_78);
			inset2 = 16;
		} else {
			start = 0;
			end = this.context.getChoiceList(IntegerConstants.VALUE_79).keys.length;
			inset2 = 0;
		}
		for (int i = start; i < end; i++) {
			// Mode 11 highlights the hovered row; mode 10 highlights every selected row.
			if ((this.mode == 11 && this.hoverRow == i)
				|| (this.mode == 10 && list.selected[i])) {
				g.setColor(this.context.getColor(IntegerConstants.VALUE_70));
				g.fillRect(this.insets[1], this.insets[0]
					+ rowNo * this.rowHeight + this.headerHeight, this.context.getInt(IntegerConstants.VALUE_7)
					- this.insets[1] - this.insets[3]
					- inset2, this.rowHeight);
				g.setColor(this.context.getColor(IntegerConstants.VALUE_71));
			} else {
				g.setColor(this.context.getColor(IntegerConstants.VALUE_36));
			}
			g.drawString(list.keys[i], this.insets[1] + 2, this.insets[0]
				+ rowNo * this.rowHeight + this.baseline + this.headerHeight);
			rowNo++;
		}
	}

	/**
	 * Selects a list entry
	 */
	public void mousePressed(MouseEvent e) {
		// A press on a closed mode 11 control only opens it.
		if (this.mode == 11 && !this.expanded) {
			this.setExpanded(true);
		} else if (this.mode == 10
			|| (this.mode == 11 && this.expanded)) {
			int mouseX = e.getPoint().x;
			int mouseY = e.getPoint().y;
			// Presses on the padding, the header or the scroll bar strip are ignored.
			if (mouseX > this.insets[1]
				&& mouseY > this.insets[0]
					+ this.headerHeight
				&& mouseY < this.context.getInt(IntegerConstants.VALUE_8) - this.insets[2]
				&& mouseX < this.context.getInt(IntegerConstants.VALUE_7)
					- this.insets[3]
					- (this.scrollBar != null ? 16 : 0)) {
				int index = this.rowAt(e.getPoint());
				if (index >= 0) {
					ChoiceModel list = this.context.getChoiceList(
						IntegerConstants.VALUE_79);
					// Ctrl toggles a row only in mode 10 with multiSelect set; otherwise the row
					// becomes the single selection.
					if (this.mode == 10
						&& e.isControlDown() && list.multiSelect) {
						list.selected[index] = !list.selected[index];
					} else {
						list.select(index);
					}
					this.context.controller.fetchThread(12);
				}
				// A mode 11 list closes after any press inside the row area, even one below the
				// last row.
				if (this.mode == 11) this.setExpanded(false);
			}
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Determines if and which row need a highlight.
	 */
	public void mouseMoved(MouseEvent e) {
		if (this.expanded) {
			int row = this.rowAt(e.getPoint());
			// Repaints only when the hovered row changes, not on every pixel of movement.
			if (this.hoverRow != row) {
				this.hoverRow = row;
				this.context.refresh();
			}
		}
	}

	public void mouseDragged(MouseEvent e) {
	}

	/**
	 * Returns the row index at given location.
	 */
	private int rowAt(Point pos) {
		// Example: top padding 2, header 14, row height 14, y of 45 and scroll value 3 give
		// (45-16)/14 = 2, plus 3, so row 5. Results outside the key count give -1.
		int row = (pos.y - this.insets[0] - this.headerHeight)
			/ this.rowHeight + (this.scrollBar != null ? this.scrollBar.getValue() : 0);
		if (row >= 0
			&& row < this.context.getChoiceList(IntegerConstants.VALUE_79).keys.length) {
			return row;
		} else {
			return -1;
		}
	}

	/**
	 * Refreshes the list after scrolling.
	 */
	public void onRefresh() {
		// Needs the scroll bar to exist; the value is kept so that updateBounds can restore it.
		this.topIndex = this.scrollBar.getValue();
		this.context.refresh();
	}

}
