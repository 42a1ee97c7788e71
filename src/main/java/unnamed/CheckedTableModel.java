/*
 * Backs a three-column Swing table with three parallel vectors holding a checked flag, a name and
 * a description per row. setData fills the vectors from an OptionList and copyTo writes every row
 * back with setAll, along with the singleSelection flag. Every row operation changes all three
 * vectors together, so they always keep the same length, and it fires the matching table event so
 * views repaint. Column 0 is typed Boolean and the other columns String.
 */
package unnamed;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class CheckedTableModel extends AbstractTableModel {
    private Vector selected = new Vector();
    private Vector names = new Vector();
    private Vector descriptions = new Vector();
    private boolean singleSelection;
    public static Class booleanClass;
    public static Class stringClass;

    /**
     * Clearing first replaces the rows rather than appending to them; the flag is taken from
     * isModified.
     */
    public void setData(OptionList svOptionList) {
        selected.clear();
        names.clear();
        descriptions.clear();
        int count = svOptionList.size();
        for (int index = 0; index < count; index++) {
            selected.add(new Boolean(svOptionList.isFlagged(index)));
            names.add(new String(svOptionList.getName(index)));
            descriptions.add(new String(svOptionList.getValue(index)));
        }
        singleSelection = svOptionList.isModified();
        fireTableDataChanged();
    }

    /**
     * Clearing the flag leaves only the earliest checked row checked; for example, rows
     * [true,false,true] become [true,false,false] and only row 2 fires an update.
     */
    public void setSingleSelection(boolean value) {
        singleSelection = value;
        if (!singleSelection) {
            // keep only the first checked row
            boolean bl = false;
            int index = 0;
            while (index < selected.size()) {
                if (((Boolean) selected.get(index)).booleanValue()) {
                    if (!bl) {
                        bl = true;
                    } else {
                        selected.set(index, new Boolean(false));
                        fireTableCellUpdated(index, 0);
                    }
                }
                index++;
            }
        }
    }

    /**
     * Builds fresh vectors so the list receives every row, checked or not, as strings and
     * Booleans.
     */
    public void copyTo(OptionList svOptionList) {
        int size = selected.size();
        Vector selectedNames = new Vector(size);
        Vector selectedValues = new Vector(size);
        Vector selectedFlags = new Vector(size);
        for (int index = 0; index < size; index++) {
            boolean flag = ((Boolean) selected.get(index)).booleanValue();
            selectedFlags.add(new Boolean(flag));
            selectedNames.add(new String(names.get(index).toString()));
            selectedValues.add(new String(descriptions.get(index).toString()));
        }
        svOptionList.setAll(selectedNames, selectedValues, selectedFlags, singleSelection);
    }

    /**
     * Column 0 uses entry 77, column 1 uses entry 10, and any other index uses entry 11.
     */
    public String getColumnName(int column) {
        int key;
        if (column == 0) {
            key = 77;
        } else if (column == 1) {
            key = 10;
        } else {
            key = 11;
        }
        return StringResources.values[key];
    }

    /**
     * Class objects are loaded on first request and cached in the static fields for later calls.
     */
    public Class getColumnClass(int column) {
        return column == 0 ? booleanClass == null ? (CheckedTableModel.booleanClass = CheckedTableModel.loadClass("java.lang.Boolean")) : booleanClass : stringClass == null ? (CheckedTableModel.stringClass = CheckedTableModel.loadClass("java.lang.String")) : stringClass;
    }

    public int getColumnCount() {
        return 3;
    }

    public int getRowCount() {
        return selected.size();
    }

    /**
     * When singleSelection is false, writing column 0 also unchecks every other checked row,
     * whatever value is written; for example, writing true to row 1 of [true,false,true] gives
     * [false,true,false].
     */
    public void setValueAt(Object value, int row, int column) {
        if (column == 0) {
            boolean key = ((Boolean) value).booleanValue();
            for (int index = 0; index < selected.size(); index++) {
                boolean current = (Boolean) selected.get(index);
                if (index == row) {
                    if (current != key) {
                        selected.set(row, value);
                        fireTableCellUpdated(row, column);
                    }
                } else if (!singleSelection && current) {
                    selected.set(index, new Boolean(false));
                    fireTableCellUpdated(index, column);
                }
            }
        } else if (column == 1) {
            names.set(row, value);
            fireTableCellUpdated(row, column);
        } else if (column == 2) {
            descriptions.set(row, value);
            fireTableCellUpdated(row, column);
        }
    }

    /**
     * Any column index other than 0 or 1 reads the description.
     */
    public Object getValueAt(int index1, int index2) {
        return index2 == 0 ? selected.get(index1) : index2 == 1 ? names.get(index1) : descriptions.get(index1);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return true;
    }

    /**
     * A new row is unchecked with empty name and description and is appended at the end.
     */
    public void addRow() {
        int index = selected.size();
        selected.add(new Boolean(false));
        names.add("");
        descriptions.add("");
        fireTableRowsInserted(index, index);
    }

    public void removeRow(int index) {
        selected.remove(index);
        names.remove(index);
        descriptions.remove(index);
        fireTableRowsDeleted(index, index);
    }

    /**
     * All three vectors are swapped so the row stays intact; the event reports rows index1 through
     * index2 as updated.
     */
    public void swapRows(int index1, int index2) {
        Object selectedTemp = selected.get(index1);
        Object nameTemp = names.get(index1);
        Object descriptionTemp = descriptions.get(index1);
        selected.set(index1, selected.get(index2));
        names.set(index1, names.get(index2));
        descriptions.set(index1, descriptions.get(index2));
        selected.set(index2, selectedTemp);
        names.set(index2, nameTemp);
        descriptions.set(index2, descriptionTemp);
        fireTableChanged(new TableModelEvent(this, index1, index2));
    }

    /**
     * Turns the checked lookup exception into an unchecked error so the caller needs no try block.
     */
    public static Class loadClass(String string) {
        try {
            return Class.forName(string);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
