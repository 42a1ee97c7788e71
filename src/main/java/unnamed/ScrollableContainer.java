package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * <p>
 * A scroll pane that shows a view container inside a viewport and adds vertical and horizontal scroll bars when the content is larger than the visible area.
 * </p>
 * 
 */
public class ScrollableContainer extends PaintablePanel {
	private ScrollBar verticalBar, horizontalBar;
	private Container viewContainer;
	private FilteredContainer viewport;
	private ComponentMouseHandler pendingTask = null;

	/**
	 * <p>
	 * The constructor of scrollpane will configure a widget with absolute layout and create a viewport holding the view container.
	 * </p>
	 * 
	 * @param context
	 *            TextLayoutElement object.
	 */
	public ScrollableContainer(TextLayoutElement context) {
		super(context);
		effectsEnabled = false;
		setLayout(null);
		viewport = new FilteredContainer(context) {
			{
				// This runs inside the viewport's initializer, so viewContainer exists before the
				// constructor's add(viewport).
				setViewContainer(ScrollableContainer.this, new Container());
				viewContainerOf(ScrollableContainer.this).setLayout(null);
				add(viewContainerOf(ScrollableContainer.this));
			}

			/**
			 * The update of bounds will trigger a full refresh as following
			 */
			public void updateBounds(Rectangle bounds) {
				refreshScroll(true);
			}

			/**
			 * Positions the view container according to the scroll bars; a full refresh also resizes it
			 */
			public void refreshScroll(boolean full) {
				// The content size is read from the context on every refresh, not from the view
				// container.
				int width = context.getInt(IntegerConstants.VALUE_9), height = context.getInt(IntegerConstants.VALUE_10);
				double vDelta = 0, hDelta = 0;

				if (verticalBarOf(ScrollableContainer.this) != null) {
					// The scroll offset is the overflow (content size minus viewport size) scaled
					// by the bar's ratio over its extent.
					vDelta = (height - viewportOf(ScrollableContainer.this).getSize().height) / (double) verticalBarOf(ScrollableContainer.this).getMax() * verticalBarOf(ScrollableContainer.this).getValue();
				}

				if (horizontalBarOf(ScrollableContainer.this) != null) {
					hDelta = (width - viewportOf(ScrollableContainer.this).getSize().width) / (double) horizontalBarOf(ScrollableContainer.this).getMax() * horizontalBarOf(ScrollableContainer.this).getValue();
				}

				// Only a full refresh resizes the view container; onRefresh moves it only.
				if (full) {
					viewContainerOf(ScrollableContainer.this).setSize(width, height);
				}

				// A negative location shifts the content up and left by the scrolled amount.
				viewContainerOf(ScrollableContainer.this).setLocation(-(int) Math.round(hDelta), -(int) Math.round(vDelta));
			}

			/**
			 * The paint event will render gradients and possibly some background image
			 */
			public void paintContent(Graphics g) {
				Dimension size = getSize();
				ScrollableContainer.this.paintGradient(g, 0, 0, size.width, size.height);
				ScrollableContainer.this.paintBackgroundImage(g, 0, 0, size.width, size.height);
			}

			/**
			 * A bevel will be painted if the flag is set
			 */
			public void paintOverlay(Graphics g) {
				if (context.hasProperty(IntegerConstants.VALUE_18)) {
					Dimension size = getSize();
					ScrollableContainer.this.paintBevel(g, size.width, size.height);
				}
			}
		};

		add(viewport);
	}

	/**
	 * Sets the cursor while keeping the default cursor on the scroll bars
	 */
	public void setCursor(Cursor cursor) {
		super.setCursor(cursor);

		if (verticalBar != null) {
			verticalBar.setCursor(Cursor.getDefaultCursor());
		}

		if (horizontalBar != null) {
			horizontalBar.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Refreshes the viewport and the scroll bars
	 */
	public void loadStyle() {
		if (viewport != null) {
			viewport.refreshState();
		}

		if (verticalBar != null) {
			verticalBar.refresh();
		}

		if (horizontalBar != null) {
			horizontalBar.refresh();
		}
	}

	/**
	 * Size of the view container in mode 1, else size of the viewport
	 */
	public Dimension getContentSize() {
		// Mode 1 reports the whole scrollable content; any other mode reports just the visible
		// area.
		return (context.getByte(IntegerConstants.VALUE_28) == 1) ? viewContainer.getSize() : viewport.getSize();
	}

	/**
	 * Applies a changed context setting to the scroll bars
	 */
	public void bindData(Object flags) {
		if (flags.equals(IntegerConstants.VALUE_43)) {
			int length = context.getInt(IntegerConstants.VALUE_43);

			if (verticalBar != null) {
				verticalBar.setLength(length);
			}

			if (horizontalBar != null) {
				horizontalBar.setLength(length);
			}
		} else if (flags.equals(IntegerConstants.VALUE_88)) {
			int width = context.getInt(IntegerConstants.VALUE_88);

			if (horizontalBar != null) {
				// Applied only when the position lies within the bar's maximum. A larger requested
				// position is ignored and no refresh happens.
				if (horizontalBar.getMax() >= width) {
					horizontalBar.setValue(width);
					context.refresh();
				}
			}
		} else if (flags.equals(IntegerConstants.VALUE_89)) {
			int height = context.getInt(IntegerConstants.VALUE_89);

			if (verticalBar != null) {
				if (verticalBar.getMax() >= height) {
					verticalBar.setValue(height);
					context.refresh();
				}
			}
		}
	}

	/**
	 * Access to viewcontainer object
	 */
	public Container getContentContainer() {
		return viewContainer;
	}

	/**
	 * Private method for updating layout
	 */
	private final void updateLayout(Rectangle bounds) {
		// 16 is the scroll bar thickness used throughout. Content smaller than the bounds is grown
		// to fill them. For example, bounds of 300x200 with content of 250x150 make the content
		// 300x200, and then no bar is built.
		int height = context.getInt(IntegerConstants.VALUE_10), width = context.getInt(IntegerConstants.VALUE_9);
		boolean resetDimensions = true;

		if ((height < bounds.height) && (width < bounds.width)) {
			height = bounds.height - 0;
			width = bounds.width - 0;
		} else if ((width == bounds.width) && (height < bounds.height)) {
			height = bounds.height - 0;
		} else if ((height == bounds.height) && (width < bounds.width)) {
			width = bounds.width - 0;
		} else if (width < bounds.width - 16) {
			width = bounds.width - 16;
		} else if (height < bounds.height - 16) {
			height = bounds.height - 16;
		} else {
			resetDimensions = false;
		}

		if (resetDimensions) {
			context.setIntProperty(IntegerConstants.VALUE_10, height);
			context.setIntProperty(IntegerConstants.VALUE_9, width);
		}

		if ((height > bounds.height) && (width > bounds.width)) {
			rebuildBars(true, true, bounds, height, width);
		} else if (height > bounds.height) {
			// A vertical bar takes 16 pixels of width, so a horizontal bar is also needed once the
			// width exceeds bounds.width - 16.
			rebuildBars(true, width > (bounds.width - 16), bounds, height, width);
		} else if (width > bounds.width) {
			rebuildBars(height > (bounds.height - 16), true, bounds, height, width);
		} else {
			rebuildBars(false, false, bounds, height, width);
		}
	}

	/**
	 * Creates new scroll bars if needed
	 */
	private final void rebuildBars(boolean vertical, boolean horizontal, Rectangle bounds, int height, int width) {
		// Bars are always discarded and recreated, so any scroll position they held is lost on
		// every bounds update.
		if (verticalBar != null) {
			remove(verticalBar);
			verticalBar = null;
		}

		if (horizontalBar != null) {
			remove(horizontalBar);
			horizontalBar = null;
		}

		if (vertical) {
			createVerticalBar(horizontal, bounds, height);
		}

		if (horizontal) {
			createHorizontalBar(vertical, bounds, width);
		}

		repaint();
	}

	/**
	 * Individual method for creating a scroll bar
	 */
	private void createVerticalBar(boolean horizontal, Rectangle bounds, int height) {
		// Worked example: height 1000, bounds.height 400, with a horizontal bar. The extent is
		// 1000 - 400 + 16 = 616, and the ratio is (400 - 16) / 1000 = 0.384.
		int extent = height - bounds.height + ((horizontal) ? 16 : 0);
		verticalBar = new ScrollBar(1, 0, extent, (double) (bounds.height - ((horizontal) ? 16 : 0)) / height, context.getInt(IntegerConstants.VALUE_43), this);
		add(verticalBar);
		verticalBar.refresh();
	}

	/**
	 * Individual method for creating a scroll bar
	 */
	private void createHorizontalBar(boolean vertical, Rectangle bounds, int width) {
		int extent = width - bounds.width + ((vertical) ? 16 : 0);
		horizontalBar = new ScrollBar(0, 0, extent, (double) (bounds.width - ((vertical) ? 16 : 0)) / width, context.getInt(IntegerConstants.VALUE_43), this);
		add(horizontalBar);
		horizontalBar.refresh();
	}

	/**
	 * Reponsible for internal adjustments if scrollpane is moved/resized
	 */
	public void updateBounds(Rectangle bounds) {
		// The layout must run first, since it decides which bars exist before they and the
		// viewport are positioned.
		updateLayout(bounds);

		if (verticalBar != null) {
			verticalBar.setLocation(bounds.width - 16, 0);
			verticalBar.setSize(16, bounds.height - ((horizontalBar != null) ? 16 : 0));
		}

		if (horizontalBar != null) {
			horizontalBar.setLocation(0, bounds.height - 16);
			horizontalBar.setSize(bounds.width - ((verticalBar != null) ? 16 : 0), 16);
		}

		viewport.setLocation(0, 0);
		viewport.setSize(bounds.width - ((verticalBar != null) ? 16 : 0), bounds.height - ((horizontalBar != null) ? 16 : 0));
		// This triggers a full refresh, so the view container is resized to the context's content
		// size.
		viewport.updateBounds(bounds);
	}

	/**
	 * Moves the view container without resizing it
	 */
	public void onRefresh() {
		viewport.refreshScroll(false);
	}

	public static Container setViewContainer(ScrollableContainer node, Container param) {
		return node.viewContainer = param;
	}

	public static Container viewContainerOf(ScrollableContainer node) {
		return node.viewContainer;
	}

	public static ScrollBar verticalBarOf(ScrollableContainer node) {
		return node.verticalBar;
	}

	public static FilteredContainer viewportOf(ScrollableContainer node) {
		return node.viewport;
	}

	public static ScrollBar horizontalBarOf(ScrollableContainer node) {
		return node.horizontalBar;
	}
}
