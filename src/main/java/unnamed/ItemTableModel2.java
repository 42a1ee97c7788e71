/*
 * Two-column table model over a ListEntry array in which only header entries and enabled entries
 * appear as rows. The visible count is cached and recomputed whenever setItems or toggleGroup
 * changes the entries. Each row index is mapped to an array index by counting visible entries.
 * Column 0 shows the entry text, and column 1 hands the entry itself to the cell editor. Edits in
 * column 1 go through item.update, with extra name checks for the code3 entry.
 */
package unnamed;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class ItemTableModel2 extends DefaultTableModel implements IdConstants
{
  private ListEntry[] items;
  /**
   * Must equal the number of header or enabled entries in items; recomputed after every change to
   * enablement.
   */
  private int visibleCount = 0;

  public ItemTableModel2()
  {
    setItems(null);
  }

  public void setItems(ListEntry[] newItems)
  {
    // A null array becomes an empty one, so items is never null.
    if (newItems == null)
    {
      items = new ListEntry[0];
      visibleCount = 0;
    }
    else
    {
      items = newItems;
      updateVisibleCount();
    }
    fireTableDataChanged();
  }

  @Override
  public String getColumnName(int columnIndex)
  {
    // Columns 0 and 1 take resource strings 5 and 6; any higher column gets an empty name.
    return columnIndex > 1 ? "" : StringResources.values[columnIndex == 0 ? 5 : 6];
  }

  @Override
  public int getColumnCount()
  {
    return 2;
  }

  private void updateVisibleCount()
  {
    visibleCount = 0;
    for (int i = 0; i < items.length; i++)
    {
      if ((items[i].isHeader()) || (items[i].isEnabled()))
      {
        visibleCount++;
      }
    }
  }

  @Override
  public int getRowCount()
  {
    return visibleCount;
  }

  public ListEntry getItemAt(int rowIndex)
  {
    // Rows past the visible count, or rows with no matching entry, yield null.
    if (rowIndex >= visibleCount) return null;
    int itemIndex = findItemIndex(rowIndex);
    if (itemIndex >= 0) return items[itemIndex];
    return null;
  }

  /**
   * The counter starts at -1 and rises at each visible entry, and the first index where it reaches
   * rowIndex is returned. For entries [header, disabled, enabled], row 1 is reached at index 2.
   */
  private int findItemIndex(int rowIndex)
  {
    int counter = -1;
    for (int i = 0; i < items.length; i++)
    {
      if ((items[i].isHeader()) || (items[i].isEnabled())) counter++;
      if (counter >= rowIndex) return i;
    }
    return -1;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    ListEntry item = getItemAt(rowIndex);
    // Headers show an empty second column; other entries return themselves so the editor gets the
    // full ListEntry.
    if (columnIndex == 0)
      return item.getText();
    else
      return item.isHeader() ? "" : item;
  }

  public ListEntry[] getVisibleItems()
  {
    ListEntry[] result = new ListEntry[visibleCount];
    int index = 0;
    for (int i = 0; i < items.length; i++)
    {
      if ((items[i].isHeader()) || (items[i].isEnabled()))
      {
        result[index++] = items[i];
      }
    }
    return result;
  }

  @Override
  public void setValueAt(Object value, int rowIndex, int columnIndex)
  {
    if ((columnIndex == 1) && (visibleCount >= rowIndex))
    {
      ListEntry item = getItemAt(rowIndex);
      if (item.isHidden())
      {
        if (item.getItem().equals(code3))
        {
          String text = value.toString();
          // When saveFlagFor matches the text, a notice is shown and the typed value is discarded.
          if (Session.documents.saveFlagFor(text))
          {
            JOptionPane.showMessageDialog(AppSettings2.mainWindow, DemoNotice.messages[0], DemoNotice.titles[0], JOptionPane.INFORMATION_MESSAGE);
          }
          else if (text.length() > 0)
          {
            // Empty text is ignored. For a container-kind primary selection, an invalid name can
            // be replaced by a unique name from Globals.statusBars if the user agrees; Cancel
            // keeps the typed text.
            if (ComponentAssets.isContainerKind(Session.selectionManager.getPrimary().settings.getType()))
              if (!isValidName(text))
                if (JOptionPane.showConfirmDialog(AppSettings2.mainWindow, DemoNotice.messages[21], DemoNotice.titles[21],
                  JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
                  value = Globals.statusBars.uniqueName(text);
            item.update(value, false);
          }
        }
        else
        {
          item.update(value, false);
        }
      }
    }
  }

  private boolean isValidName(String name)
  {
    char[] chs = name.toCharArray();
    for (int i = 0; i < chs.length; i++)
    {
      if (((i == 0) && (!Character.isLetter(chs[i])) && (!(chs[i] == '_'))) || (!Character.isLetterOrDigit(chs[i]) && !(chs[i] == '_'))) return false;
      switch (chs[i])
      {
        case '\u00e4':
        case '\u00f6':
        case '\u00fc':
        case '\u00c4':
        case '\u00d6':
        case '\u00dc':
        case '\u00df':
          return false;
      }
    }
    return true;
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    // Column 0 is never editable; in column 1 the entry's isHidden result decides.
    return columnIndex == 0 || items == null ? false : getItemAt(rowIndex).isHidden();
  }

  public void toggleGroup(int rowIndex)
  {
    int itemIndex = findItemIndex(rowIndex);
    // Only headers that are not closable can be toggled.
    if (!items[itemIndex].isHeader() || items[itemIndex].isClosable()) return;
    boolean enabled = !items[itemIndex].isEnabled();
    items[itemIndex].setEnabled(enabled);
    // Every entry up to the next header takes the header's new state; a header at 2 with entries 3
    // and 4 and another header at 5 changes indexes 2 to 4.
    for (int j = itemIndex + 1; j < items.length; j++)
    {
      if (items[j].isHeader()) break;
      items[j].setEnabled(enabled);
    }
    updateVisibleCount();
    fireTableDataChanged();
    // The count is recomputed before the change is fired so that listeners see the new row count.
    AppSettings2.workspace.refreshRows();
  }
}
