/*
 * Lists ListEntry rows in two columns, where header entries span the whole row. getCellRect widens
 * a header's first cell to the table width and collapses its second, and columnAtPoint sends hits
 * on that hidden cell to column 0. ItemTableModel2 holds the entries. A right press on one of two
 * entries calls workspace.swapColors, any other press toggles the group at that row, and moving
 * the pointer shows a hand over headers that are not closable.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MouseInputListener;

/**
 * Tabelle mit Einträgen, deren Kopfzeilen über die ganze Breite reichen.
 * 
 */
public class FileTable extends JTable implements IdConstants, MouseInputListener {

  private ItemTableModel2 model;
  private CellEditorDispatcher editor;

  public FileTable() {
    super(0, 0);

    setUI(new GridLineTableUI());
    setRowHeight(16);

    // Reordering stays off because getCellRect and columnAtPoint treat view columns 0 and 1 as the
    // name and value columns.
    getTableHeader().setReorderingAllowed(false);
    setColumnSelectionAllowed(false);
    setRowSelectionAllowed(true);
    getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    model = new ItemTableModel2();
    setModel(model);

    getColumnModel().getColumn(0).setCellRenderer(new NameCellRenderer());
    getColumnModel().getColumn(1).setCellRenderer(new ItemTableCellRenderer());
    getColumnModel().getColumn(1).setCellEditor(editor = new CellEditorDispatcher());

    addMouseListener(this);
    addMouseMotionListener(this);
  }

  /**
   * JTable's constructor already calls updateUI while the table has no columns, so the column
   * count check skips renderer setup until both columns exist; later look-and-feel changes
   * recreate the renderers and the editor here.
   */
  public void updateUI() {
    setUI(new GridLineTableUI());
    if (getColumnModel().getColumnCount() == 2) {
      getColumnModel().getColumn(0).setCellRenderer(new NameCellRenderer());
      getColumnModel().getColumn(1).setCellRenderer(new ItemTableCellRenderer());
      getColumnModel().getColumn(1).setCellEditor(editor = new CellEditorDispatcher());
    }
    resizeAndRepaint();
  }

  public void setEntries(ListEntry[] entries) {
    // an edit still open belongs to the rows being replaced: it is dropped
    if (isEditing())
      getCellEditor().cancelCellEditing();
    model.setItems(entries);
    if (editor != null) {
      editor.stopEditing();
    }
  }

  public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
    Rectangle r = super.getCellRect(row, column, includeSpacing);
    if (row >= 0 && column >= 0 && getRowCount() > row && getColumnCount() > column) {
      ListEntry e = model.getItemAt(row);
      if (e != null && e.isHeader()) {
        if (column == 1) {
          // A header's value cell becomes an empty rectangle at the origin, so nothing is painted
          // or edited there.
          r.setBounds(0, 0, 0, 0);
          return r;
        }
        r.width = getWidth();
      }
      return r;
    }
    return r;
  }

  public int columnAtPoint(Point point) {
    int c = super.columnAtPoint(point);
    ListEntry item = (c == 1) ? model.getItemAt(rowAtPoint(point)) : null;
    if (item != null && item.isHeader())
      c = 0;
    return c;
  }

  /**
   * Both overrides repaint the whole table instead of only the rows whose selection changed.
   */
  public void columnSelectionChanged(ListSelectionEvent e) {
    repaint();
  }

  public void valueChanged(ListSelectionEvent e) {
    repaint();
  }

  public void mousePressed(MouseEvent e) {
    int r = rowAtPoint(e.getPoint());
    if (SwingUtilities.isRightMouseButton(e)) {
      ListEntry item = model.getItemAt(r);
      if (item != null && item.getItem() != null && (item.getItem().equals(code13) || item.getItem().equals(code14))) {
        AppSettings2.workspace.swapColors();
      }
    }
    else if (model != null && r >= 0) {
      // rowAtPoint gives -1 below the last row, and that case is skipped here.
      model.toggleGroup(r);
    }
  }

  public void mouseMoved(MouseEvent e) {
    ListEntry item = model.getItemAt(rowAtPoint(e.getPoint()));
    Cursor cursor2 = Cursor.getPredefinedCursor((item != null && item.isHeader() && !item.isClosable()) ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR);
    // The cursor is only set when it differs from the current one.
    if (getCursor() != cursor2) {
      setCursor(cursor2);
    }
  }

  public void mouseDragged(MouseEvent e) {}

  public void mouseReleased(MouseEvent e) {}

  public void mouseClicked(MouseEvent e) {}

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

}

// End of FileTable.java
