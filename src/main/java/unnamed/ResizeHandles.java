package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.tree.TreeNode;

/**
 *  Handles resizing, selection, and moving, for a single ViewPanel.
 */

public class ResizeHandles implements
		MouseInputListener, KeyListener, IdConstants {

	/**
	 * True from the first dragBy of a move until commitMove or endMove clears it; hides the
	 * handles and changes which border lines updateVisibility shows.
	 */
	private boolean moving = false;

	/**
	 * Set by the first resizeBy of a gesture and cleared by commitResize or cancelResize.
	 */
	private boolean resizing = false;

	/**
	 * Records that mousePressed already changed the selection, so the click that follows is
	 * consumed instead of changing it a second time.
	 */
	private boolean actionDone = false;

	/**
	 * Cleared only for type-0 panels; then mouse drags, releases, moves and commitMove do nothing.
	 */
	private boolean enabled = true;

	/**
	 * Set for type-0 panels, whose only handles are indices 3, 1 and 7, so resizeBy drops or
	 * remaps the other handle indices.
	 */
	private boolean simpleMode = false;

	/**
	 * False for container panels, which get only handles 0 and 1; resizeBy then folds corner
	 * handles onto those two.
	 */
	private boolean eightHandles = true;

	/**
	 * Mirrors settings.isEnabled(); while true, handles stay hidden and dragBy, endMove and
	 * commitMove return early.
	 */
	private boolean locked = false;

	/**
	 * Set by mousePressed and cleared by a release that ends a move; mouseDragged uses it to tell
	 * whether a press point was recorded.
	 */
	private boolean dragged = false;

	/**
	 * Outline corner where the current move started; dragBy adds the drag delta to it and endMove
	 * resets it to the current corner.
	 */
	private Point origin;

	/**
	 * Scratch point reused by dragBy and snapTo for snapped positions or snap deltas, so dragging
	 * allocates nothing.
	 */
	private Point dragOffset;

	/**
	 * Mouse position of the last press; mouseDragged sends drag deltas measured from it.
	 */
	private Point pressPoint;

	/**
	 * Working outline rectangle that resizeBy grows or shrinks step by step; it is reset by
	 * updateBounds and cancelResize.
	 */
	private Rectangle resizeBounds;

	/**
	 * Despite its use as an outline, layoutBorders keeps it equal to the inner target rectangle.
	 * getOuterBounds returns this live object, not a copy.
	 */
	private Rectangle outerBounds;

	/**
	 * Inner target rectangle, set only by updateBounds and cancelResize; getInnerBounds returns a
	 * copy.
	 */
	private Rectangle innerBounds;

	/**
	 * Outline rectangle, 3 px larger than the target on each side. Example: target (10,20,100,50)
	 * gives x=7, y=17, width=106, height=56.
	 */
	private int x, y, width, height;

	/**
	 * 2, 3 or 8 depending on panel type; see the constructor.
	 */
	private int handleCount;

	/**
	 * 4 outline lines, plus 4 more for type-2 panels that trace the GroupTarget bounds.
	 */
	private int borderCount;

	/**
	 * 3 for type-2 panels, otherwise 0, in which case extraHandles stays null and every loop over
	 * it is skipped.
	 */
	private int extraHandleCount = 0;

	/**
	 * Each element's index field selects its position in positionHandles and its behaviour in
	 * resizeBy.
	 */
	private ResizeHandle3[] handles;

	private ResizeHandle3[] extraHandles;

	/**
	 * Elements 0–3 are left, right, top and bottom lines of the outline; elements 4–7 outline the
	 * group bounds.
	 */
	private BackgroundPaintPanel[] borderLines;

	/**
	 * Created only when the panel has settings; every use checks it for null.
	 */
	private InfoWindow overlay;

	public ViewPanel target;

	/**
	 * Whether setActive last made the handles active; refreshOverlay reads it.
	 */
	public boolean visible = false;

	/**
	 * Registers itself as the panel's container and mouse handler before anything else. Type-0
	 * panels get three handles and keyboard nudging is not enabled for them. The other types get
	 * key handling and either two or eight handles. All pieces start gray and hidden, then are
	 * sized and shown by the calls at the end.
	 */
	public ResizeHandles(ViewPanel panel) {
		this.target = panel;
		panel.container = this;
		panel.addMouseHandler(this);
		// Only non-zero types register as key listener, so arrow-style key moves never reach
		// type-0 panels.
		if (panel.settings.getType() != 0) {
			boolean flag = panel.settings.isContainer();
			// Containers get handles 0 and 1 only, which are the left and right middle handles in
			// positionHandles.
			handleCount = flag ? 2 : 8;
			eightHandles = !flag;
			handles = new ResizeHandle3[handleCount];
			for (int i = 0; i < handleCount; i++)
				handles[i] = new ResizeHandle3(i, this, false);
			panel.addKeyListener(this);
		} else {
			// Handles 3, 1 and 7 sit on the bottom edge, the right edge and the bottom-right
			// corner.
			handleCount = 3;
			handles = new ResizeHandle3[handleCount];
			handles[0] = new ResizeHandle3(3, this, false);
			handles[1] = new ResizeHandle3(1, this, false);
			handles[2] = new ResizeHandle3(7, this, false);
			enabled = false;
			simpleMode = true;
		}
		borderCount = 4;
		// Type-2 panels add a second set of border lines and handles. positionExtraHandles places
		// them from GroupTarget.computeBounds, so these targets must be GroupTargets.
		if (panel.settings.getType() == 2) {
			borderCount += 4;
			extraHandleCount = 3;
			extraHandles = new ResizeHandle3[extraHandleCount];
			extraHandles[0] = new ResizeHandle3(3, this, true);
			extraHandles[1] = new ResizeHandle3(1, this, true);
			extraHandles[2] = new ResizeHandle3(7, this, true);
		}
		borderLines = new BackgroundPaintPanel[borderCount];
		for (int i = 0; i < borderCount; i++) {
			// Only the first four lines start visible; the group lines are shown later by refresh
			// when the selection state is 1.
			borderLines[i] = new BackgroundPaintPanel(i < 4);
			borderLines[i].setVisible(i < 4);
			borderLines[i].setBackground(Color.gray);
		}
		for (int i = 0; i < handleCount; i++) {
			handles[i].setVisible(false);
			handles[i].setBackground(Color.gray);
		}
		for (int i = 0; i < extraHandleCount; i++) {
			extraHandles[i].setVisible(false);
			extraHandles[i].setBackground(Color.gray);
		}
		if (panel != null && panel.settings != null)
			overlay = new InfoWindow(this);
		// updateBounds must run with true before any other method, since the other methods
		// dereference the points and rectangles it allocates.
		updateBounds(true);
		updateVisibility(false);
		setActive(panel.settings.isVisible());
		setLocked(panel.settings.isEnabled());
		refresh();
	}

	/**
	 * Recomputes the outline from the stored target bounds and resets every gesture field to
	 * match. With true it allocates new objects. With false it reuses the existing ones, which
	 * must already exist.
	 */
	public void updateBounds(boolean flag) {
		Rectangle rectangle = target.settings.getBounds();
		x = rectangle.x - 3;
		y = rectangle.y - 3;
		width = rectangle.width + 6;
		height = rectangle.height + 6;
		if (flag) {
			outerBounds = new Rectangle(rectangle);
			innerBounds = new Rectangle(rectangle.x, rectangle.y,
					rectangle.width, rectangle.height);
			dragOffset = new Point();
			origin = new Point(x, y);
			pressPoint = new Point(rectangle.x, rectangle.y);
			resizeBounds = new Rectangle(x, y, width, height);
		} else {
			outerBounds.setBounds(rectangle.x, rectangle.y, rectangle.width,
					rectangle.height);
			innerBounds.setBounds(rectangle.x, rectangle.y, rectangle.width,
					rectangle.height);
			dragOffset.move(0, 0);
			// origin is reset to the outline corner here, as elsewhere. getOffsetX and
			// getOffsetY compare against x, which is the outline
			// corner.
			origin.move(x, y);
			pressPoint.move(rectangle.x, rectangle.y);
			resizeBounds.setBounds(x, y, width, height);
		}
	}

	/**
	 * Shows handles only when active, selected and not enabled in settings, which is the same rule
	 * as locked. It shows border lines only when the global show-borders toggle is on.
	 */
	public void setActive(boolean flag) {
		visible = flag;
		boolean flag1 = flag && target.getSelectionState() != 0
				&& !target.settings.isEnabled();
		for (int i = 0; i < handleCount; i++)
			handles[i].setVisible(flag1);
		for (int i = 0; i < extraHandleCount; i++)
			extraHandles[i].setVisible(flag1);
		// The overlay is tied to the border rule rather than the handle rule, so it stays hidden
		// while borders are toggled off even if the view is selected.
		flag1 = flag && Globals.actionSet.showBorders.isSelected();
		for (int i = 0; i < borderCount; i++)
			borderLines[i].setVisible(flag1);
		if (overlay != null)
			overlay.setVisible(flag1 ? target.getSelectionState() != 0 : false);
	}

	/**
	 * Resyncs the overlay's visibility from the visible flag and places it over the inner
	 * rectangle, which is the outline shrunk by 3 px on each side.
	 */
	public void refreshOverlay() {
		if (overlay != null) {
			overlay.setVisible(visible ? target.getSelectionState() != 0 : false);
			overlay.placeAt(x + 3, y + 3, width - 6, height - 6);
		}
	}

	/**
	 * Stores the lock state and hides the main handles while locked. The extra handles are left as
	 * they are.
	 */
	public void setLocked(boolean flag) {
		locked = flag;
		flag = !flag && target.getSelectionState() != 0;
		for (int i = 0; i < handleCount; i++)
			handles[i].setVisible(flag);

	}

	public void updateVisibility(boolean flag) {
		// Outline lines show during any move or resize so the user can see the moving frame,
		// otherwise only when borders are toggled on.
		boolean flag1 = target.settings.isVisible()
				&& (moving || resizing || Globals.actionSet.showBorders.isSelected());
		// Group lines are hidden while moving or resizing because their positions come from stored
		// group bounds, not from the live outline.
		boolean flag2 = (!moving && !resizing && Globals.actionSet.showBorders.isSelected() && target.settings
				.isVisible());
		for (int i = 0; i < borderCount; i++)
			borderLines[i].setVisible(i < 4 ? flag1 : flag2);

		// Passing false updates only the border lines and leaves handle visibility to the caller.
		if (!flag)
			return;
		flag1 = !locked && target.getSelectionState() != 0;
		for (int j = 0; j < handleCount; j++)
			handles[j].setVisible(flag1);

		// Extra handles need selection state 1 specifically, while main handles need any non-zero
		// state.
		flag1 = !locked && target.getSelectionState() == 1;
		for (int k = 0; k < extraHandleCount; k++)
			extraHandles[k].setVisible(flag1);

	}

	/**
	 * With index -1 every piece is appended, so the handles get lower indices than the border
	 * lines. With a fixed index each add pushes earlier pieces back, so the handles are inserted
	 * last to end up in front. Either way, Swing paints the handles above the lines.
	 */
	public void addHandlesTo(Container container, int i) {
		if (i < 0) {
			for (int j = 0; j < handleCount; j++)
				container.add(handles[j], i);

			for (int k = 0; k < extraHandleCount; k++)
				container.add(extraHandles[k], i);

			for (int l = 0; l < borderCount; l++)
				container.add(borderLines[l], i);

		} else {
			// Lines are inserted first because later inserts at the same index take lower
			// positions, which are painted on top.
			for (int i1 = 0; i1 < borderCount; i1++)
				container.add(borderLines[i1], i);

			for (int j1 = 0; j1 < handleCount; j1++)
				container.add(handles[j1], i);

			for (int k1 = 0; k1 < extraHandleCount; k1++)
				container.add(extraHandles[k1], i);

		}
		// The overlay is registered with the shared clipboard object rather than added to the
		// container.
		if (overlay != null)
			AppSettings2.clipboard.addOverlay(overlay);
	}

	/**
	 * Same ordering rules as addHandlesTo, passing the layout constraint object through to each
	 * add.
	 */
	public void addHandlesWithConstraint(Container container, Object obj, int i) {
		if (i < 0) {
			for (int j = 0; j < handleCount; j++)
				container.add(handles[j], obj, i);

			for (int k = 0; k < extraHandleCount; k++)
				container.add(extraHandles[k], obj, i);

			for (int l = 0; l < borderCount; l++)
				container.add(borderLines[l], obj, i);

		} else {
			for (int i1 = 0; i1 < borderCount; i1++)
				container.add(borderLines[i1], obj, i);

			for (int j1 = 0; j1 < handleCount; j1++)
				container.add(handles[j1], obj, i);

			for (int k1 = 0; k1 < extraHandleCount; k1++)
				container.add(extraHandles[k1], obj, i);

		}
		if (overlay != null)
			AppSettings2.clipboard.addOverlay(overlay);
	}

	/**
	 * Removes every piece that the add methods placed, and unregisters the overlay.
	 */
	public void removeHandlesFrom(Container container) {
		for (int i = 0; i < borderCount; i++)
			container.remove(borderLines[i]);

		for (int j = 0; j < handleCount; j++)
			container.remove(handles[j]);

		for (int k = 0; k < extraHandleCount; k++)
			container.remove(extraHandles[k]);

		if (overlay != null)
			AppSettings2.clipboard.removeOverlay(overlay);
	}

	/**
	 * Drops all references and releases the overlay. Because target and the arrays' elements
	 * become null, no other method may be called afterwards.
	 */
	public void dispose() {
		pressPoint = null;
		origin = null;
		resizeBounds = null;
		outerBounds = null;
		for (int i = 0; i < handleCount; i++)
			handles[i] = null;

		for (int j = 0; j < extraHandleCount; j++)
			extraHandles[j] = null;

		for (int k = 0; k < borderCount; k++)
			borderLines[k] = null;

		target = null;
		if (overlay != null) {
			overlay.release();
			overlay = null;
		}
	}

	/**
	 * Moves the outline so the inner corner lands on the point, keeping the size. layoutBorders
	 * then overwrites outerBounds with the full inner rectangle anyway.
	 */
	public void moveTo(Point point) {
		x = point.x - 3;
		y = point.y - 3;
		outerBounds.setLocation(point);
		layoutBorders();
		positionHandles();
	}

	/**
	 * Takes an inner rectangle, grows it by 3 px per side into the outline, then lays out lines
	 * and handles.
	 */
	public void setBoundsTo(Rectangle rectangle) {
		x = rectangle.x - 3;
		y = rectangle.y - 3;
		width = rectangle.width + 6;
		height = rectangle.height + 6;
		outerBounds.setBounds(rectangle.x, rectangle.y, rectangle.width,
				rectangle.height);
		layoutBorders();
		positionHandles();
	}

	/**
	 * Reacts only to the two action ids shown; any other object is ignored. A null argument would
	 * throw, because equals is called on it.
	 */
	public void onAction(Object obj) {
		if (obj.equals(IdConstants.code3) && overlay != null)
			overlay.refreshTitle();
		else if (obj.equals(IdConstants.code87) && overlay != null)
			overlay.rebuildItems();
	}

	/**
	 * Counts the components the add methods insert, excluding the overlay. Example: a type-0 panel
	 * gives 3 + 0 + 4 = 7.
	 */
	public int getHandleTotal() {
		return handleCount + extraHandleCount + borderCount;
	}

	/**
	 * Displacement of the outline since the last move start; zero when no move is in progress,
	 * because updateBounds and endMove set origin to the current corner.
	 */
	public int getOffsetX() {
		return x - origin.x;
	}

	public int getOffsetY() {
		return y - origin.y;
	}

	public Rectangle getInnerBounds() {
		return new Rectangle(innerBounds);
	}

	/**
	 * Returns the outline size, which is 6 px larger than the target.
	 */
	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	/**
	 * Re-derives visibility and colour from the selection state. Selection state 1 gives blue
	 * pieces and shows the group lines and the overlay; any other state gives gray.
	 */
	public void refresh() {
		boolean flag = target.getSelectionState() != 0;
		boolean flag1 = flag && !locked && target.settings.isVisible();
		Color color = target.getSelectionState() == 1 ? Color.blue : Color.gray;
		for (int i = 0; i < handleCount; i++) {
			handles[i].setVisible(flag1);
			handles[i].setBackground(color);
		}

		for (int j = 0; j < extraHandleCount; j++)
			extraHandles[j].setVisible(flag1);

		for (int k = 0; k < borderCount; k++)
			borderLines[k].setBackground(color);

		// For type-2 panels the flag is narrowed to state 1 here, so the overlay below follows
		// group selection. Otherwise it follows any non-zero selection state.
		if (extraHandleCount > 0) {
			flag = target.getSelectionState() == 1;
			for (int l = 4; l < borderCount; l++)
				borderLines[l].setVisible(flag);

		}
		if (overlay != null) {
			overlay.placeAt(x + 3, y + 3, width - 6, height - 6);
			overlay.setVisible(flag);
		}
		for (int i1 = 0; i1 < handleCount; i1++)
			handles[i1].repaint();

		for (int j1 = 0; j1 < extraHandleCount; j1++)
			extraHandles[j1].repaint();

		for (int k1 = 0; k1 < borderCount; k1++)
			borderLines[k1].repaint();

	}

	/**
	 * Places each handle by its index: 0 and 1 are the left and right middle, 2 and 3 the top and
	 * bottom middle, 4 and 5 the top corners, 6 and 7 the bottom corners. The positions are
	 * measured from the outline corner x, y.
	 */
	private void positionHandles() {
		for (int i = 0; i < handleCount; i++) {
			// Example outline (7,17,106,56): handle 1 goes to (106,42) and handle 7 to (106,66).
			switch (handles[i].index) {
			case 1: // '\001'
				handles[i].setLocation(x + width - 7, y + height / 2 - 3);
				break;

			case 3: // '\003'
				handles[i]
						.setLocation(x + width / 2 - 3, (y + height) - 6
								- 1);
				break;

			case 0: // '\0'
				handles[i].setLocation(x, y + height / 2 - 3);
				break;

			case 2: // '\002'
				handles[i].setLocation(x + width / 2 - 3, y);
				break;

			case 5: // '\005'
				handles[i].setLocation((x + width) - 6 - 1, y);
				break;

			case 7: // '\007'
				handles[i].setLocation((x + width) - 6 - 1, (y + height)
						- 6 - 1);
				break;

			case 4: // '\004'
				handles[i].setLocation(x, y);
				break;

			case 6: // '\006'
				handles[i].setLocation(x, (y + height) - 6 - 1);
				break;
			}
		}

		// Extra handles and lines follow the group bounds, not the outline, so they are recomputed
		// separately.
		if (extraHandleCount > 0)
			positionExtraHandles();
	}

	public void positionExtraHandles() {
		// Called only when extra handles exist, which happens only for type-2 panels.
		Rectangle rectangle = ((GroupTarget) target)
				.computeBounds();
		extraHandles[0].setLocation(rectangle.x + rectangle.width / 2 - 3,
				(rectangle.y + rectangle.height) - 3);
		extraHandles[1].setLocation((rectangle.x + rectangle.width) - 3,
				rectangle.y + rectangle.height / 2 - 3);
		extraHandles[2].setLocation((rectangle.x + rectangle.width) - 3,
				(rectangle.y + rectangle.height) - 3);
		// The bottom and right lines sit at y+height and x+width, one pixel outside the rectangle.
		borderLines[4].setBounds(rectangle.x, rectangle.y, rectangle.width, 1);
		borderLines[5].setBounds(rectangle.x, rectangle.y, 1, rectangle.height);
		borderLines[6].setBounds(rectangle.x,
				rectangle.y + rectangle.height, rectangle.width, 1);
		borderLines[7].setBounds(rectangle.x + rectangle.width, rectangle.y, 1,
				rectangle.height);
	}

	/**
	 * Adds the deltas to two stored settings values chosen by the handle index k: k=1 adjusts the
	 * first with i, k=3 the second with j, and k=7 both. Any other k writes the values back
	 * unchanged before the sync and refresh steps run.
	 */
	public void nudge(int i, int j, int k) {
		int l = target.settings.getInt(IdConstants.code9);
		int i1 = target.settings.getInt(IdConstants.code10);
		switch (k) {

		case 1: // '\001'
			l += i;
			break;

		case 3: // '\003'
			i1 += j;
			break;

		case 7: // '\007'
			l += i;
			i1 += j;
			break;
		}
		// Writing back, syncing bounds and repositioning the extra handles must happen in this
		// order so that computeBounds sees the new values.
		target.settings.putInt(IdConstants.code9, l);
		target.settings.putInt(IdConstants.code10, i1);
		target.settings.syncBounds();
		positionExtraHandles();
		AppSettings2.workspace.loadTimes();
	}

	/**
	 * Turns the outline into four one-pixel lines on the inner rectangle and resyncs outerBounds,
	 * the group pieces and the overlay. Example: x=7, width=106 puts the right line at 109, which
	 * is the last inner column of a target from 10 to 109.
	 */
	private void layoutBorders() {
		for (int i = 0; i < borderCount; i++)
			switch (i) {
			case 1: // '\001'
				borderLines[i]
						.setBounds(x + width - 4, y + 3, 1, height - 6);
				break;

			case 3: // '\003'
				borderLines[i]
						.setBounds(x + 3, (y + height) - 4, width - 6, 1);
				break;

			case 0: // '\0'
				borderLines[i].setBounds(x + 3, y + 3, 1, height - 6);
				break;

			case 2: // '\002'
				borderLines[i].setBounds(x + 3, y + 3, width - 6, 1);
				break;
			}

		// This is the only place that keeps outerBounds current during a gesture, so every path
		// that changes x, y, width or height calls it.
		outerBounds.setBounds(x + 3, y + 3, width - 6, height - 6);
		if (extraHandleCount > 0)
			positionExtraHandles();
		if (overlay != null)
			overlay.placeAt(x + 3, y + 3, width - 6, height - 6);
	}

	public Rectangle getOuterBounds() {
		return outerBounds;
	}

	/**
	 * A press with Alt held is ignored entirely. A right press outside mode 3 may select the view
	 * and then records the popup point. Any other unconsumed press selects or applies settings
	 * according to the mode, then arms a drag from the press point.
	 */
	public void mousePressed(MouseEvent mouseevent) {
		if (mouseevent.isAltDown())
			return;
		// The right-click branch runs even if the event was already consumed, because it never
		// checks isConsumed.
		if (SwingUtilities.isRightMouseButton(mouseevent)
				&& AppSettings.defaultMode != 3) {
			if (AppSettings.defaultMode == 0)
				if (mouseevent.isShiftDown()) {
					Session.selectionManager.toggleSelection(target,
							true, true);
					actionDone = true;
				} else if (target.getSelectionState() == 0) {
					Session.selectionManager.setSingleSelection(target,
							true, true);
					actionDone = true;
				} else {
					actionDone = false;
				}
			// The popup location is stored before fireChildChanged so that listeners can read it.
			Session.popupPoint.move(mouseevent.getX(),
					mouseevent.getY());
			target.fireChildChanged(mouseevent.getX(),
					mouseevent.getY(), null);
		} else if (!mouseevent.isConsumed()) {
			// Consuming here stops other listeners on the same event from handling the press a
			// second time.
			mouseevent.consume();
			if (target.getCursorMode() == 0) {
				if (AppSettings.defaultMode == 0) {
					if (mouseevent.isShiftDown()) {
						actionDone = true;
						Session.selectionManager.toggleSelection(target,
								true, true);
					} else if (target.getSelectionState() == 0) {
						actionDone = true;
						Session.selectionManager.setSingleSelection(
								target, true, true);
					} else {
						actionDone = false;
					}
				} else if (AppSettings.defaultMode == 3) {
					// In mode 3, types flagged in Session.enabledTypes apply their settings to the
					// current document; types 14 and 15 apply their parent's settings instead. The
					// view manager is then switched back to mode 0.
					byte byte0 = target.settings.getType();
					if (Session.enabledTypes[byte0]) {
						actionDone = true;
						PropertyBag propertybag = target.settings;
						if (propertybag.getType() == 15
								|| propertybag.getType() == 14)
							propertybag = propertybag.getParent();
						AppSettings2.currentDocument.apply(propertybag);
						Globals.viewManager.setMode((byte) 0);
					}
				}
				target.requestFocus();
			}
			// The drag start and beginDrag run even when the cursor mode is not 0, although
			// mouseDragged ignores drags in that case.
			pressPoint.move(mouseevent.getX(), mouseevent.getY());
			dragged = true;
			Session.selectionManager.beginDrag();
		}
	}

	/**
	 * Drags move the selection only in mode 0 and cursor mode 0, for enabled panels, with neither
	 * Shift nor Alt held.
	 */
	public void mouseDragged(MouseEvent mouseevent) {
		if (mouseevent.isConsumed())
			return;
		if (AppSettings.defaultMode != 0)
			return;
		if (target.getCursorMode() != 0)
			return;
		if (!enabled)
			return;
		if (mouseevent.isShiftDown())
			return;
		if (mouseevent.isAltDown())
			return;
		// Requires modifier bit 0x10 to be set; drags without it are ignored.
		if ((mouseevent.getModifiers() & 0x10) != 16)
			return;
		// If no press was recorded, the current point becomes the press point, so the first
		// forwarded delta is zero instead of a jump.
		if (!dragged) {
			System.out.println((new StringBuffer()).append(
					(new StringBuffer())
							.append(
									(new StringBuffer())
											.append(
													(new StringBuffer())
															.append(
																	(new StringBuffer())
																			.append(
																					(new StringBuffer())
																							.append(
																									(new StringBuffer())
																											.append(
																													"CORRECTING COORDS x->")
																											.append(
																													mouseevent
																															.getX())
																											.toString())
																							.append(
																									" y->")
																							.toString())
																			.append(
																					mouseevent
																							.getY())
																			.toString())
															.append(" old=")
															.toString())
											.append(pressPoint.x).toString())
							.append(",").toString()).append(pressPoint.y)
					.toString());
			pressPoint.move(mouseevent.getX(), mouseevent.getY());
		}
		// Deltas are measured from the press point, not from the previous drag event.
		// selectionManager can then apply the total offset to every selected view.
		Session.selectionManager.forwardMouseEvent(mouseevent.getX()
				- pressPoint.x,
				mouseevent.getY() - pressPoint.y, mouseevent);
	}

	/**
	 * Ends a mouse move by recording an edit. Releases that come after a resize, or with no move,
	 * record nothing here.
	 */
	public void mouseReleased(MouseEvent mouseevent) {
		if (mouseevent.isConsumed())
			return;
		if (SwingUtilities.isRightMouseButton(mouseevent))
			return;
		if (AppSettings.defaultMode != 0)
			return;
		if (target.getCursorMode() != 0)
			return;
		if (!enabled)
			return;
		if (moving) {
			Session.selectionManager.recordEdit(this);
			dragged = false;
		}
	}

	public void mouseEntered(MouseEvent mouseevent) {
	}

	/**
	 * A click in mode 0 that the press did not already handle selects the view. With Shift it
	 * toggles the selection. On an already-selected view of non-zero type it makes that view
	 * primary. Otherwise the view becomes the only selection.
	 */
	public void mouseClicked(MouseEvent mouseevent) {
		if (mouseevent.isAltDown())
			return;
		if (SwingUtilities.isRightMouseButton(mouseevent))
			return;
		if (target.getCursorMode() != 0)
			return;
		if (mouseevent.isConsumed())
			return;
		// Consuming the click stops a second selection change right after mousePressed has already
		// made one.
		if (actionDone || AppSettings.defaultMode != 0) {
			mouseevent.consume();
			return;
		}
		if (mouseevent.isShiftDown())
			Session.selectionManager.toggleSelection(target, true,
					true);
		else if (target.getSelectionState() != 0
				&& target.settings.getType() != 0)
			Session.selectionManager.selectPrimary(target);
		else
			Session.selectionManager.setSingleSelection(target, true, true);
	}

	public void mouseExited(MouseEvent mouseevent) {
	}

	public void mouseMoved(MouseEvent mouseevent) {
	}

	public void keyTyped(KeyEvent keyevent) {
	}

	/**
	 * With Shift, key codes 38, 40, 37 and 39 align the whole selection using modes 21, 23, 22 and
	 * 24. Without Shift the same codes move the selection by 1 px, or 10 px with Control, and each
	 * step is recorded as an edit.
	 */
	public void keyPressed(KeyEvent keyevent) {
		if (target.getCursorMode() != 0)
			return;
		if (keyevent.isShiftDown()) {
			if (keyevent.getKeyCode() == 38)
				Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(),
						(byte) 21);
			else if (keyevent.getKeyCode() == 40)
				Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(),
						(byte) 23);
			else if (keyevent.getKeyCode() == 37)
				Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(),
						(byte) 22);
			else if (keyevent.getKeyCode() == 39)
				Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(),
						(byte) 24);
			return;
		}
		// Example: Control with key code 39 sends a (10, 0) move to selectionManager.
		int i = ((keyevent.isControlDown()) ? 10 : 1);
		if (keyevent.getKeyCode() == 38) {
			Session.selectionManager.sendMouseEvent(0, -i, target);
			Session.selectionManager.recordEdit(this);
		} else if (keyevent.getKeyCode() == 40) {
			Session.selectionManager.sendMouseEvent(0, i, target);
			Session.selectionManager.recordEdit(this);
		} else if (keyevent.getKeyCode() == 37) {
			Session.selectionManager.sendMouseEvent(-i, 0, target);
			Session.selectionManager.recordEdit(this);
		} else if (keyevent.getKeyCode() == 39) {
			Session.selectionManager.sendMouseEvent(i, 0, target);
			Session.selectionManager.recordEdit(this);
		}
	}

	public void keyReleased(KeyEvent keyevent) {
	}

	/**
	 * Finishes a move without storing anything in settings. Resetting origin to the current corner
	 * makes getOffsetX and getOffsetY read zero afterwards.
	 */
	public void endMove() {
		if (!enabled)
			return;
		if (locked)
			return;
		moving = false;
		origin.setLocation(x, y);
	}

	/**
	 * Moves the outline to origin plus the total drag delta, then applies at most one snapping
	 * rule. The grid rule wins over guides, and guides win over Control-snapping; Control-snapping
	 * works only with a single selection. The first call of a gesture hides all handles.
	 */
	public void dragBy(int i, int j, MouseEvent mouseevent) {
		if (!enabled)
			return;
		if (locked)
			return;
		if (!moving) {
			moving = true;
			updateVisibility(false);
			for (int k = 0; k < handleCount; k++)
				handles[k].setVisible(false);

			for (int l = 0; l < extraHandleCount; l++)
				extraHandles[l].setVisible(false);

		}
		// The delta is total, not incremental, so repeated calls with growing offsets do not
		// accumulate error.
		x = origin.x + i;
		y = origin.y + j;
		// The page object writes a correction into dragOffset, which is then added to the
		// unsnapped corner.
		if (Globals.actionSet.reloadAction.isSelected()) {
			dragOffset.move(x, y);
			Session.documents.getCurrentPageObject()
					.snapPoint(target.host, dragOffset, -3);
			x += dragOffset.x;
			y += dragOffset.y;
		} else if (AppSettings2.clipboard.hasGuides()) {
			// Guides work on the inner corner, so 3 is added before the page adjusts the point and
			// snapToGuides corrects it. The result is then added to x and y.
			dragOffset.move(x + 3, y + 3);
			Session.documents.getCurrentPageObject()
					.adjustPoint(target.host, dragOffset);
			AppSettings2.clipboard.snapToGuides(dragOffset);
			x += dragOffset.x;
			y += dragOffset.y;
		} else if (mouseevent.isControlDown()
				&& Session.selectionManager.getSelectionCount() == 1) {
			// Snap to the parent's size and to the edges of sibling views
			dragOffset.move(x + 3, y + 3);
			// With no parent node, the Control branch leaves x and y unsnapped.
			TreeNode treenode = target.host.getParent();
			if (treenode != null) {
				ViewPanel viewpanel = ((ModelNode) treenode).element.view;
				boolean flag = true;
				// An inner coordinate within 3 px of the parent origin snaps to 0. Example: x+3 =
				// 2 becomes 0, giving x = -3.
				if (-3 <= dragOffset.x && 3 >= dragOffset.x
						&& dragOffset.x != 0) {
					dragOffset.x = 0;
					flag = false;
				}
				if (-3 <= dragOffset.y && 3 >= dragOffset.y
						&& dragOffset.y != 0) {
					dragOffset.y = 0;
					flag = false;
				}
				// Only when neither axis snapped to the origin is the right or bottom edge
				// compared with the parent's stored width and height.
				if (flag) {
					int i1 = viewpanel.settings
							.getInt(IdConstants.code7);
					int j1 = viewpanel.settings
							.getInt(IdConstants.code8);
					int k = target.settings
							.getInt(IdConstants.code7);
					int l = target.settings
							.getInt(IdConstants.code8);
					// Example: parent width 200, own width 50, inner x 148 gives a right edge of
					// 198. That lies inside (197, 203), so the inner x snaps to 150.
					int i2 = dragOffset.x + k;
					int j2 = dragOffset.y + l;
					if (i2 > (i1 - 3) && i2 < (i1 + 3)
							&& dragOffset.x != i1 - k) {
						dragOffset.x = i1 - k;
						flag = false;
					}
					if (j2 > (j1 - 3) && j2 < (j1 + 3)
							&& dragOffset.y != j1 - l) {
						dragOffset.y = j1 - l;
						flag = false;
					}
					// Siblings are tried in child order, and the loop stops at the first one that
					// snaps; the view being dragged is skipped.
					if (flag) {
						for (Enumeration enumeration = treenode.children(); enumeration
								.hasMoreElements()
								&& flag;) {
							ModelNode modelnode = (ModelNode) enumeration
									.nextElement();
							if (modelnode != target.host)
								flag = snapTo(modelnode.element.view);
						}

					}
				}
				// Converts the snapped inner corner back to the outline corner.
				x = dragOffset.x - 3;
				y = dragOffset.y - 3;
			}
		}
		layoutBorders();
	}

	// Snaps dragOffset to the edges of a sibling view; returns true if nothing snapped.
	private boolean snapTo(ViewPanel viewpanel) {
		// Checks run in a fixed order, and a later match on the same axis overrides an earlier
		// one. The order is: sibling bottom, sibling right, own bottom onto sibling top, own right
		// onto sibling left, left alignment, top alignment. Bottom and right alignment are tried
		// only if none of those matched.
		boolean flag = true;
		int top = viewpanel.settings.getInt(IdConstants.code5);
		int otherHeight = viewpanel.settings.getInt(IdConstants.code8);
		// Bottom is the last pixel row of the sibling, so top 100 with height 40 gives 139. A
		// dragOffset.y of 137 lies in (136, 142) and snaps to 139.
		int bottom = top + otherHeight - 1;
		// Each test also requires that the value is not already at the snap target; otherwise an
		// aligned view would report a snap forever and block the sibling loop.
		if (dragOffset.y > (bottom - 3) && dragOffset.y < (bottom + 3)
				&& dragOffset.y != bottom) {
			dragOffset.y = bottom;
			flag = false;
		}
		int left = viewpanel.settings.getInt(IdConstants.code4);
		int otherWidth = viewpanel.settings.getInt(IdConstants.code7);
		int right = left + otherWidth - 1;
		if (dragOffset.x > (right - 3) && dragOffset.x < (right + 3)
				&& dragOffset.x != right) {
			dragOffset.x = right;
			flag = false;
		}
		// Puts this view's bottom row just above or touching the sibling's top: y becomes top -
		// ownHeight + 1.
		int ownHeight = target.settings.getInt(IdConstants.code8);
		int ownBottom = dragOffset.y + ownHeight;
		if (ownBottom > (top - 3) && ownBottom < (top + 3)
				&& dragOffset.y != top - ownHeight + 1) {
			dragOffset.y = top - ownHeight + 1;
			flag = false;
		}
		int ownWidth = target.settings.getInt(IdConstants.code7);
		int ownRight = dragOffset.x + ownWidth;
		if (ownRight > (left - 3) && ownRight < (left + 3)
				&& dragOffset.x != left - ownWidth + 1) {
			dragOffset.x = left - ownWidth + 1;
			flag = false;
		}
		// Left and top alignment come after the edge-to-edge rules, so they win when both match on
		// an axis.
		if (dragOffset.x > (left - 3) && dragOffset.x < (left + 3)
				&& dragOffset.x != left) {
			dragOffset.x = left;
			flag = false;
		}
		if (dragOffset.y > (top - 3) && dragOffset.y < (top + 3)
				&& dragOffset.y != top) {
			dragOffset.y = top;
			flag = false;
		}
		// Matching bottoms and rights is only a fallback, so it cannot override an edge or
		// top-left snap.
		if (flag) {
			int alignedBottom = dragOffset.y + ownHeight;
			int otherEndY = top + otherHeight;
			if (alignedBottom > (otherEndY - 3) && alignedBottom < (otherEndY + 3)
					&& dragOffset.y != otherEndY - ownHeight) {
				dragOffset.y = otherEndY - ownHeight;
				flag = false;
			}
			int alignedRight = dragOffset.x + ownWidth;
			int otherEndX = left + otherWidth;
			if (alignedRight > (otherEndX - 3) && alignedRight < (otherEndX + 3)
					&& dragOffset.x != otherEndX - ownWidth) {
				dragOffset.x = otherEndX - ownWidth;
				flag = false;
			}
		}
		// True means nothing snapped, which lets the caller's loop move on to the next sibling.
		return flag;
	}

	/**
	 * Ends a move by writing the inner corner into settings keys code4 and code5 and moving the
	 * panel there. The outline, handles and group pieces are rebuilt first. Unlike endMove, origin
	 * is left unchanged.
	 */
	public void commitMove() {
		if (!enabled)
			return;
		if (locked)
			return;
		if (!moving)
			return;
		moving = false;
		layoutBorders();
		updateVisibility(false);
		positionHandles();
		for (int i = 0; i < handleCount; i++)
			handles[i].setVisible(true);

		for (int j = 0; j < extraHandleCount; j++)
			extraHandles[j].setVisible(true);

		// x+3 and y+3 convert the outline corner back to the target position.
		target.settings.putInt(IdConstants.code4,
				x + 3);
		target.settings.putInt(IdConstants.code5,
				y + 3);
		target.setLocation(x + 3, y + 3);
		if (extraHandleCount > 0)
			positionExtraHandles();
		// Children are unbound when the code23 flag is true or the code83 key is present at all.
		if ((target.settings.containsKey(IdConstants.code23)
				&& target.settings.getBoolean(IdConstants.code23))
				|| target.settings.containsKey(IdConstants.code83))
			Globals.statusBars.unbindChildren(target.settings, true);
		// Type-16 panels also push the new inner rectangle to the workspace.
		if (target.settings.getType() == 16)
			AppSettings2.workspace.applyBounds(outerBounds);
	}

	/**
	 * Drops the current resize state without changing the stored settings. The working rectangle
	 * is re-based on the current outline and innerBounds on its inner part.
	 */
	public void cancelResize() {
		resizing = false;
		resizeBounds.setBounds(x, y, width, height);
		innerBounds.setBounds(x + 3, y + 3, width - 6, height - 6);
	}

	/**
	 * Moves the edge or corner of the working outline named by handle index k by (i, j). An axis
	 * change is dropped if it would leave that dimension under 7 px. The outline fields then copy
	 * the result, and lines and handles are laid out again.
	 */
	public void resizeBy(int i, int j, int k) {
		// Containers have only handles 0 and 1: top and bottom drags are ignored, and corner drags
		// change only the width. Example: k=7 becomes 1.
		if (!eightHandles) {
			if (k == 2 || k == 3)
				return;
			if (k == 4 || k == 6)
				k = 0;
			if (k == 5 || k == 7)
				k = 1;
		}
		// Type-0 panels resize only from the right or bottom; k=5 becomes 1, k=6 becomes 3, and
		// drags on the left or top are ignored.
		if (simpleMode) {
			if (k == 4 || k == 2 || k == 0)
				return;
			if (k == 5)
				k = 1;
			if (k == 6)
				k = 3;
		}
		if (!resizing) {
			resizing = true;
			updateVisibility(false);
		}
		// Left and top handles move the origin and shrink the size by the same amount, so the
		// opposite edge stays fixed.
		switch (k) {
		case 0: // '\0'
			// Example: width 10 with i=5 would give 5, which is under 7, so i becomes 0 and the
			// left edge stays put. The 6 px added around the target leaves an inner minimum of 1
			// px.
			if (resizeBounds.width - i < 7)
				i = 0;
			resizeBounds.setBounds(resizeBounds.x + i, resizeBounds.y,
					resizeBounds.width - i, resizeBounds.height);
			break;

		case 1: // '\001'
			if (resizeBounds.width + i < 7)
				i = 0;
			resizeBounds.setSize(resizeBounds.width + i, resizeBounds.height);
			break;

		case 2: // '\002'
			if (resizeBounds.height - j < 7)
				j = 0;
			resizeBounds.setBounds(resizeBounds.x, resizeBounds.y + j,
					resizeBounds.width, resizeBounds.height - j);
			break;

		case 3: // '\003'
			if (resizeBounds.height + j < 7)
				j = 0;
			resizeBounds.setSize(resizeBounds.width, resizeBounds.height + j);
			break;

		case 4: // '\004'
			if (resizeBounds.height - j < 7)
				j = 0;
			if (resizeBounds.width - i < 7)
				i = 0;
			resizeBounds.setBounds(resizeBounds.x + i, resizeBounds.y + j,
					resizeBounds.width - i, resizeBounds.height - j);
			break;

		case 5: // '\005'
			if (resizeBounds.height - j < 7)
				j = 0;
			if (resizeBounds.width + i < 7)
				i = 0;
			resizeBounds.setBounds(resizeBounds.x, resizeBounds.y + j,
					resizeBounds.width + i, resizeBounds.height - j);
			break;

		case 6: // '\006'
			if (resizeBounds.height + j < 7)
				j = 0;
			if (resizeBounds.width - i < 7)
				i = 0;
			resizeBounds.setBounds(resizeBounds.x + i, resizeBounds.y,
					resizeBounds.width - i, resizeBounds.height + j);
			break;

		case 7: // '\007'
			if (resizeBounds.height + j < 7)
				j = 0;
			if (resizeBounds.width + i < 7)
				i = 0;
			resizeBounds.setBounds(resizeBounds.x, resizeBounds.y,
					resizeBounds.width + i, resizeBounds.height + j);
			break;
		}
		// Grid snapping adjusts the working rectangle in place, using k to tell which edges may
		// move.
		if (Globals.actionSet.reloadAction.isSelected())
			Session.documents.getCurrentPageObject().snapRectangle(target.host,
					resizeBounds, k);
		// The outline fields copy the working rectangle, so getWidth and getHeight report the live
		// size during the drag.
		x = resizeBounds.x;
		y = resizeBounds.y;
		width = resizeBounds.width;
		height = resizeBounds.height;
		layoutBorders();
		positionHandles();
	}

	/**
	 * Stores the resized inner rectangle in settings keys code4, code5, code7 and code8, then
	 * syncs and refreshes the settings. Nothing happens if no resize is in progress.
	 */
	public void commitResize() {
		if (resizing) {
			resizing = false;
			layoutBorders();
			updateVisibility(false);
			// The conversion back to inner values removes 3 px of outline on each side, so
			// position is x+3 and size is width-6.
			target.settings.putInt(IdConstants.code4,
					x + 3);
			target.settings.putInt(IdConstants.code5,
					y + 3);
			target.settings.putInt(IdConstants.code7,
					width - 6);
			target.settings.putInt(IdConstants.code8,
					height - 6);
			// syncBounds and refresh run after all four values are written, so they see a
			// consistent rectangle.
			target.settings.syncBounds();
			target.settings.refresh();
			// Unlike commitMove, only a true code23 flag unbinds children here; the code83 key is
			// not checked.
			if (target.settings
					.containsKey(IdConstants.code23)
					&& target.settings
							.getBoolean(IdConstants.code23))
				Globals.statusBars.unbindChildren(target.settings,
						true);
			if (target.settings.getType() == 16)
				AppSettings2.workspace.applyBounds(outerBounds);
		}
	}
}
