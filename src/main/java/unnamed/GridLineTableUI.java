/*
 * Table UI that paints every visible row of an item table itself: it draws grid borders and
 * separator lines and stamps cell renderers, while mouse input goes to GridMouseListener. paint
 * walks the model's visible entries, treating table row i as entry i, and header entries get only
 * their first-column cell. The static accessors give that listener the table field.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

public class GridLineTableUI extends BasicTableUI {
  public void paint(Graphics g, JComponent c)
  {
    // An empty table paints nothing.
    if (table.getRowCount() <= 0 || table.getColumnCount() <= 0) { return; }
    Rectangle clip = g.getClipBounds();
    Rectangle bounds = new Rectangle(clip);
    int tw = table.getColumnModel().getTotalColumnWidth();
    // The clip is narrowed to the total column width so nothing is drawn past the last column; the
    // original clip is restored after the loop.
    bounds.width = Math.min(bounds.width, tw);
    g.setClip(bounds);
    // Assumes the model is an ItemTableModel2 whose visible entries line up with the table rows by
    // index.
    ListEntry[] entries = ((ItemTableModel2) table.getModel()).getVisibleItems();
    for (int i = 0; i < entries.length; i++) {
      boolean header = entries[i].isHeader();
      Rectangle r1 = table.getCellRect(i, 0, true);
      if (bounds.intersects(r1)) { drawCell(g, r1, i, 0, header); }
      if (!header) {
        // Do not paint value cell for headers
        Rectangle r2 = table.getCellRect(i, 1, true);
        if (bounds.intersects(r2)) { drawCell(g, r2, i, 1, header); }
      }
    }
    g.setClip(clip);
  }

  private void drawCell(Graphics g, Rectangle cell, int row, int column, boolean header)
  {
    int rh = table.getRowMargin();
    int cm = table.getColumnModel().getColumnMargin();

	// Draw cell border
    Color oldColor = g.getColor();
    g.setColor(table.getGridColor());
    // The border is shifted one pixel left for column 0 and two pixels for the other column, and
    // header borders are drawn two pixels narrower.
    g.drawRect(cell.x - (column == 0 ? 1 : 2), cell.y - 1, cell.width - (header ? 2 : 1), cell.height);
    // Draw group separator
    if (header) { g.drawLine(0, cell.y, cell.width - 3, cell.y); }
    g.setColor(oldColor);

	// Calculate bounds of table cell component
    cell.setBounds(cell.x + cm / 2, cell.y + rh / 2, cell.width - cm, cell.height - rh);
    // The cell was just shrunk by half the margins on each side: a 100 by 20 cell at 0,0 with
    // column margin 4 and row margin 2 becomes 96 by 18 at 2,1. The editor of the cell being
    // edited is a live child of the table, so it is only moved and validated, not stamped.
    if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
      Component c = table.getEditorComponent();
      c.setBounds(cell);
      c.validate();
    }
    else {
      TableCellRenderer r = table.getCellRenderer(row, column);
      Component c = table.prepareRenderer(r, row, column);
      // A renderer is added to rendererPane only the first time, while it has no parent.
      if (c.getParent() == null) rendererPane.add(c);
      rendererPane.paintComponent(g, c, table, cell.x, cell.y, cell.width, cell.height, true);
    }
  }

  public MouseInputListener createMouseInputListener() { return new GridMouseListener(this); }

  /**
   * table is protected in BasicTableUI, so GridMouseListener, which is not a subclass, reads it
   * through these static methods, each of which returns the same table.
   */
  public static JTable tableOfEditor(GridLineTableUI grid) { return grid.table; }

  public static JTable tableOfPoint(GridLineTableUI grid) { return grid.table; }

  public static JTable tableOfEditing(GridLineTableUI grid) { return grid.table; }

  public static JTable tableOfSelection(GridLineTableUI grid) { return grid.table; }

  public static JTable tableOfSelectionModel(GridLineTableUI grid) { return grid.table; }

  public static JTable tableOfColumns(GridLineTableUI grid) { return grid.table; }

  public static JTable tableOfCells(GridLineTableUI grid) { return grid.table; }

  public static JTable tableOfRows(GridLineTableUI grid) { return grid.table; }

  public static JTable tableOfColumnModel(GridLineTableUI grid) { return grid.table; }

  public static JTable tableOfEditCell(GridLineTableUI grid) { return grid.table; }

  public static JTable tableOfFocus(GridLineTableUI grid) { return grid.table; }

  public static JTable tableOfFocusOwner(GridLineTableUI grid) { return grid.table; }

  public static JTable tableOfCellEditor(GridLineTableUI grid) { return grid.table; }

  public static JTable tableOfSelectionChange(GridLineTableUI grid) { return grid.table; }
}
