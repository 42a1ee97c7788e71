/*
 * A 7-pixel mouse handle for resizing, whose index 0 to 7 selects the edge or corner: W, E, N, S,
 * then NW, NE, SW, SE. In horizontal mode it reports drag offsets to its owning ResizeHandles and
 * asks it to reposition extra handles on release. Otherwise it drives Session.selectionManager
 * with beginDrag on press, dragBy on each drag and recordMove on release, passing the index each
 * time. A right click instead reports the click point to the owner's target. It paints only in
 * debug mode.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

public class ResizeHandle3 extends Overlay implements MouseInputListener {

  public int index;

  private int dragX;
  private int dragY;
  private Point dragStart;
  private ResizeHandles owner;
  private boolean horizontalOnly;
  private Shape bounds = new Rectangle2D.Double(0, 0, 6, 6);

  // The index picks the edge or corner this handle drags, which also sets its cursor
  public ResizeHandle3(int theIndex, ResizeHandles theOwner, boolean horizontal) {
    owner = theOwner;
    index = theIndex;
    horizontalOnly = horizontal;

    setSize(7, 7);

    addMouseListener(this);
    addMouseMotionListener(this);

    dragStart = new Point();

    // Indices outside 0 to 7 keep the default cursor.
    int cursorType = Cursor.DEFAULT_CURSOR;

    switch (index) {
    case 0:
      cursorType = Cursor.W_RESIZE_CURSOR;
      break;
    case 1:
      cursorType = Cursor.E_RESIZE_CURSOR;
      break;
    case 2:
      cursorType = Cursor.N_RESIZE_CURSOR;
      break;
    case 3:
      cursorType = Cursor.S_RESIZE_CURSOR;
      break;
    case 4:
      cursorType = Cursor.NW_RESIZE_CURSOR;
      break;
    case 5:
      cursorType = Cursor.NE_RESIZE_CURSOR;
      break;
    case 6:
      cursorType = Cursor.SW_RESIZE_CURSOR;
      break;
    case 7:
      cursorType = Cursor.SE_RESIZE_CURSOR;
      break;
    }

    setCursor(Cursor.getPredefinedCursor(cursorType));
  }

  public void mousePressed(MouseEvent e) {
    // A right click opens the target's context menu at the click point, converted from handle
    // coordinates to the target's origin.
    if (SwingUtilities.isRightMouseButton(e)) {
      if (owner.target != null)
        owner.target.fireChildChanged(e.getX() + getX() - owner.target.getX(), e
            .getY()
            + getY() - owner.target.getY(), owner.target);
    } else {
      dragStart.setLocation(e.getX(), e.getY());

      if (!horizontalOnly)
        Session.selectionManager.beginDrag();
    }
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
    if (horizontalOnly)
      owner.positionExtraHandles();
    else
      Session.selectionManager.recordMove(e
          .isControlDown(), index);
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mouseDragged(MouseEvent e) {
    if (horizontalOnly) {
      // Offsets are measured from the press point in the handle's own coordinates and passed to
      // the owner unchanged.
      dragX = (e.getX() - dragStart.x);
      dragY = (e.getY() - dragStart.y);
      owner.nudge(dragX, dragY, index);
    } else {
      dragY = (e.getY() - dragStart.y);

      if (e.isShiftDown()) {
        // Shift keeps the aspect ratio. The division is done in doubles, so factor is fractional:
        // dragY 30 on height 100 gives 0.3, and the width scales by the same share.
        double factor = (double) dragY / owner.getHeight();

        dragX = (int) Math.round(owner.getWidth() * factor);

        // NE and SW pull width and height in opposite directions, so the sign flips. Dragging NE
        // up by 30 on a 200x100 owner gives factor -0.3 and dragX -60, which becomes +60.
        if ((index == 5) || (index == 6))
          dragX *= -1;
      } else
        dragX = (e.getX() - dragStart.x);

      // Top and bottom edges change only height, and the check below makes left and right edges
      // change only width.
      if ((index == 2) || (index == 3))
        dragX = 0;

      if ((index == 0) || (index == 1))
        dragY = 0;

      Session.selectionManager.dragBy(dragX, dragY,
          index, e.isControlDown());
    }
  }

  public void mouseMoved(MouseEvent e) {
  }

  public void paint(Graphics g) {
    // Outside debug mode the handle draws nothing, though it still takes mouse input.
    if (AppSettings2.debugMode) {

      Graphics2D g2 = (Graphics2D) g;

      Globals.renderers.applyHints(g2);

      g2.setPaint(Color.white);
      g2.fill(bounds);

      g2.setPaint(getBackground());
      g2.draw(bounds);
    }
  }
}
