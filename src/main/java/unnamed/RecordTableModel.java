/*
 * Read-only table model over an array of ItemTreeNode records. Column 0 shows the node itself,
 * drawn by EntryCellRenderer, and columns 1 to 5 come from the node's Record. An optional rowOrder
 * array maps view rows to record indexes. sortByColumn hands sorting to a TableRowSorter built
 * once per model and then fires a full refresh. getRowOrder supplies an identity ordering when
 * none matches the row count.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class RecordTableModel extends AbstractTableModel
{

  private ItemTreeNode[] records;
  private String[] columnNames;
  /**
   * Null means natural order; otherwise entry i is the record index shown at row i.
   */
  private int[] rowOrder;
  private TableRowSorter sorter;

  /**
   * Column classes are cached in static fields shared by every instance and loaded by name on
   * first use.
   */
  public static Class recordClass;
  public static Class stringClass;
  public static Class dateClass;
  public static Class objectClass;

  public RecordTableModel(ItemTreeNode[] newRecords, String[] newColumnNames)
  {
    columnNames = newColumnNames;
    records = newRecords;
  }

  public void installRenderers(JTable table)
  {
    table.getColumnModel().getColumn(0).setCellRenderer(new EntryCellRenderer());
  }

  public ItemTreeNode getRecord(int index)
  {
    int recordIndex = index;
    if (rowOrder != null) recordIndex = rowOrder[index];
    return records[recordIndex];
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    int index = rowIndex;
    // Rows are translated through rowOrder so that sorted rows read the right record.
    if (rowOrder != null) index = rowOrder[rowIndex];
    Object value = null;
    Record entry = records[index].getNode();

    // Column indexes outside 0 to 5 return null.
    switch (columnIndex)
    {
      case 0:
        value = records[index];
        break;
      case 1:
        value = entry.getSubtitle();
        break;
      case 2:
        value = entry.getDescription();
        break;
      case 3:
        value = entry.getDate();
        break;
      case 4:
        value = entry.getName();
        break;
      case 5:
        value = entry.getCode();
        break;
    }
    return value;
  }

  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
    int index = rowIndex;
    // The same row translation is applied as in getValueAt.
    if (rowOrder != null) index = rowOrder[rowIndex];
    super.setValueAt(aValue, index, columnIndex);
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return false;
  }

  @Override
  public int getColumnCount()
  {
    return columnNames.length;
  }

  @Override
  public String getColumnName(int column)
  {
    return columnNames[column];
  }

  @Override
  public Class getColumnClass(int columnIndex)
  {
    switch (columnIndex)
    {
      case 0:
        // A lookup failure in loadClass surfaces here as NoClassDefFoundError.
        return recordClass == null ? (recordClass = loadClass("iw")) : recordClass;
      case 1:
        return stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
      case 2:
        return stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
      case 3:
        return dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass;
      case 5:
        return stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
      case 6:
        return stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
      default:
        return objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass;
    }
  }

  @Override
  public int getRowCount()
  {
    return records.length;
  }

  public void sortByColumn(int column, boolean ascending)
  {
    // The sorter is created on first use and reused for later sorts.
    if (sorter == null) sorter = new TableRowSorter(this);
    sorter.sortRows(column, ascending);
    fireTableDataChanged();
  }

  public int[] getRowOrder()
  {
    int rowCount = getRowCount();
    // Rebuilt as an identity order when absent or when the row count has changed; three rows give
    // [0, 1, 2]. The returned array is the field itself.
    if ((rowOrder == null) || (rowOrder.length != rowCount))
    {
      rowOrder = new int[rowCount];
      for (int i = 0; i < rowCount; i++) rowOrder[i] = i;
    }
    return rowOrder;
  }

  public void clearRows()
  {
    // Records become an empty array rather than null, so getRowCount keeps working.
    records = new ItemTreeNode[0];
    fireTableDataChanged();
  }

  public static Class loadClass(String className)
  {
    try
    {
      // ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError, so callers need
      // no try block.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
