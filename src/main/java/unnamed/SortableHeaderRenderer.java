/*
 * Renders each table header cell as a button and tracks a sort state per column. The table's
 * header calls getTableCellRendererComponent for every column, and the method hands back one of
 * three shared buttons. The renderer itself is returned for an unsorted column, ascButton for
 * state 1 and dscButton for state 2. toggleRow sets the state, getState reads it, and
 * setSelectedRow picks the one column drawn pressed.
 */
package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Button-based table header renderer keeping a sort state for one column and showing it with an
 * arrow icon.
 */
public class SortableHeaderRenderer extends JButton implements TableCellRenderer
{
  private int pushedColumn;
  /**
   * Maps a boxed column index to 1 or 2; toggleRow keeps at most one entry here.
   */
  private Hashtable state;
  private JButton ascButton;
  private JButton dscButton;

  public SortableHeaderRenderer()
  {
    pushedColumn = -1;
    state = new Hashtable();
    setMargin(new Insets(0, 0, 0, 0));
    setHorizontalTextPosition(SwingConstants.LEFT);
    setIcon(new BoxIcon());
    ascButton = new JButton();
    ascButton.setMargin(new Insets(0, 0, 0, 0));
    ascButton.setHorizontalTextPosition(SwingConstants.LEFT);
    ascButton.setIcon(new SortArrowIcon(1, false, false));
    ascButton.setPressedIcon(new SortArrowIcon(1, false, true));
    dscButton = new JButton();
    dscButton.setMargin(new Insets(0, 0, 0, 0));
    dscButton.setHorizontalTextPosition(SwingConstants.LEFT);
    dscButton.setIcon(new SortArrowIcon(0, false, false));
    dscButton.setPressedIcon(new SortArrowIcon(0, false, true));
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    JButton button = this;
    Object obj = state.get(new Integer(column));
    if (obj != null)
    {
      if (((Integer) obj).intValue() == 1)
        button = ascButton;
      else
        button = dscButton;
    }
    button.setText((value == null) ? "" : value.toString());
    // Only the column last passed to setSelectedRow looks pressed; the initial -1 matches no
    // header column.
    boolean isPressed = (column == pushedColumn);
    button.getModel().setPressed(isPressed);
    button.getModel().setArmed(isPressed);
    return button;
  }

  public void setSelectedRow(int col)
  {
    pushedColumn = col;
  }

  /**
   * Switches the column's sort state between 1 and 2 (starting with 1) and clears all other columns.
   */
  public void toggleRow(int column)
  {
    if (column < 0)
      return;
    Object obj = null;
    // Example: column 2 absent gives 1, toggling again gives 2, then 1 again.
    Integer dir = (Integer) state.get(new Integer(column));
    if (dir == null)
      dir = new Integer(1);
    else
    if (dir.intValue() == 1)
      dir = new Integer(2);
    else
      dir = new Integer(1);
    // Clearing after the read drops every other column, so toggling column 3 returns column 2 to
    // the plain button.
    state.clear();
    state.put(new Integer(column), dir);
  }

  /**
   * Returns 0 for an unsorted column, otherwise its sort state 1 or 2.
   */
  public int getState(int column)
  {
    int n;
    Object obj = state.get(new Integer(column));
    if (obj == null)
      n = 0;
    else
    {
      if (((Integer) obj).intValue() == 1)
        n = 1;
      else
        n = 2;
    }
    return n;
  }
}
