package unnamed;

import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Read-only table over local files, the twin of RecordTableModel. rowOrder, when set, maps each
 * displayed row to its index in entries, so sorting reorders rows without moving the array.
 */
public class FileTableModel extends AbstractTableModel
{
  private FileNode2[] entries;
  private String[] columnNames;
  private int[] rowOrder;
  private RowSorter sorter;

  public FileTableModel(FileNode2[] entries, String[] columnNames)
  {
    this.entries = entries;
    this.columnNames = columnNames;
  }

  public void bind(JTable table)
  {
    // Only column 0 gets the file renderer. The other columns use the table's defaults for their
    // getColumnClass.
    table.getColumnModel().getColumn(0).setCellRenderer(new FileCellRenderer());
  }

  public FileNode2 getEntry(int index)
  {
    // Maps a displayed row to its entry index, for example order {2, 0, 1} shows entries[2] in row
    // 0.
    if (rowOrder != null) index = rowOrder[index];
    return entries[index];
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    FileNode2 entry = getEntry(rowIndex);
    switch (columnIndex)
    {
      case 0:
        return entry;
      case 1:
        return entry.getDescription();
      case 2:
        return entry.getType();
      case 3:
        return entry.getLastModified();
    }
    // Columns past 3 show empty.
    return null;
  }

  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return false;
  }

  public int getColumnCount()
  {
    return columnNames.length;
  }

  public String getColumnName(int column)
  {
    return columnNames[column];
  }

  public Class getColumnClass(int columnIndex)
  {
    switch (columnIndex)
    {
      case 0:
        return FileNode2.class;
      case 3:
        return Date.class;
      default:
        return String.class;
    }
  }

  public int getRowCount()
  {
    // Counts entries, not rowOrder. The two have the same length once getRowOrder has rebuilt the
    // order.
    return entries.length;
  }

  public void sort(int column, boolean ascending)
  {
    // Created on the first sort and reused for every later one.
    if (sorter == null) sorter = new RowSorter(this);
    sorter.sort(column, ascending);
    // Data-changed, since every row may have moved.
    fireTableDataChanged();
  }

  /**
   * Creates an identity order again whenever the row count has changed; the sorter permutes the
   * returned array in place.
   */
  public int[] getRowOrder()
  {
    int rowCount = getRowCount();
    // A rebuild starts from identity again, so 3 entries give {0, 1, 2} and any earlier sort order
    // is lost.
    if ((rowOrder == null) || (rowOrder.length != rowCount))
    {
      rowOrder = new int[rowCount];
      for (int i = 0; i < rowCount; i++) rowOrder[i] = i;
    }
    return rowOrder;
  }
}
