package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.CellEditor;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

/* This class dispatches mouse events to the table cell components
 * and sets the selection models to adjusting mode.
 *
 * Editing mode will be entered when mouse is pressed on a table
 * cell. When mouse is released, the corresponding cell component
 * will get the MOUSE_RELEASED event.
 */
public class GridMouseListener implements MouseInputListener {
  private Component pressedComponent;
  private boolean pressed;
  private final GridLineTableUI owner;

  GridMouseListener(GridLineTableUI owner) { this.owner = owner; }

  /**
   * Stores the deepest component inside the editor under the mouse, so later drag and release
   * events reach the same target.
   */
  private void findEditorComponent(MouseEvent e)
  {
    // Keep refernce to the editor component under mouse
    Component c = GridLineTableUI.tableOfEditor(owner).getEditorComponent();
    Point p = e.getPoint();
    Point p1 = SwingUtilities.convertPoint(GridLineTableUI.tableOfPoint(owner), p, c);
    pressedComponent = SwingUtilities.getDeepestComponentAt(c, p1.x, p1.y);
  }

  private boolean dispatchToEditor(MouseEvent e)
  {
    if (pressedComponent != null && GridLineTableUI.tableOfEditing(owner).isEditing()) {
      // The event is converted from table coordinates to the pressed component's coordinates
      // before it is dispatched.
      MouseEvent me = SwingUtilities.convertMouseEvent(GridLineTableUI.tableOfSelection(owner), e, pressedComponent);
      pressedComponent.dispatchEvent(me);
      return true;
    }
    return false;
  }

  private void setAdjusting(boolean b)
  {
  	// Set value is adjusting flag
    GridLineTableUI.tableOfSelectionModel(owner).getSelectionModel().setValueIsAdjusting(b);
    GridLineTableUI.tableOfColumns(owner).getColumnModel().getSelectionModel().setValueIsAdjusting(b);
  }

  /**
   * Only enabled, unconsumed, left-button events are handled.
   */
  private boolean shouldIgnore(MouseEvent e)
  {
    return e.isConsumed() || !SwingUtilities.isLeftMouseButton(e) || !GridLineTableUI.tableOfCells(owner).isEnabled();
  }

  public void mousePressed(MouseEvent e)
  {
  	// Don't start editing if event is consumed
    if (e.isConsumed()) {
      pressed = false;
      return;
    }
    pressed = true;
    // pressed stays true until release, so mouseReleased knows the press was already handled.
    handlePress(e);
  }

  private void handlePress(MouseEvent e)
  {
    if (shouldIgnore(e)) return;
    Point p = e.getPoint();
    // Ensure that cell under mouse is selected and get the instance
    // of corresponding editor component
    int row = GridLineTableUI.tableOfRows(owner).rowAtPoint(p);
    int col = GridLineTableUI.tableOfColumnModel(owner).columnAtPoint(p);
    // Clicks outside any cell are ignored.
    if (col == -1 || row == -1) { return; }
    if (GridLineTableUI.tableOfEditCell(owner).editCellAt(row, col, e)) {
      findEditorComponent(e);
      dispatchToEditor(e);
    }
    else {
      if (GridLineTableUI.tableOfFocus(owner).isRequestFocusEnabled()) {
        GridLineTableUI.tableOfFocusOwner(owner).requestFocus();
      }
    }
    CellEditor editor = GridLineTableUI.tableOfCellEditor(owner).getCellEditor();
    if (editor == null || editor.shouldSelectCell(e)) {
      // Ensure the cell is selected and get into adjusting mode
      setAdjusting(e.getID() == MouseEvent.MOUSE_PRESSED);
      GridLineTableUI.tableOfSelectionChange(owner).changeSelection(row, col, e.isControlDown(), e.isShiftDown());
    }
  }

  /**
   * If the press was consumed, the release is treated as the press instead.
   */
  public void mouseReleased(MouseEvent e)
  {
  	// Don't start editing if editing has been started at press point
    if (pressed) {
      if (shouldIgnore(e)) return;
      dispatchToEditor(e);
      // The target is cleared so a later drag without a press is not forwarded.
      pressedComponent = null;
      setAdjusting(false);
    }
    else { handlePress(e); }
  }

  public void mouseDragged(MouseEvent e)
  {
    if (shouldIgnore(e)) { return; }
    dispatchToEditor(e);
  }

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  public void mouseMoved(MouseEvent e) {}

  public void mouseClicked(MouseEvent e) {}
}
