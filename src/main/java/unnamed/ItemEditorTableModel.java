/*
 * Table model that exposes the owner dialog's result.forms list as rows. Column 0 is each entry's
 * enabled flag as an editable Boolean, and column 1 is its read-only text. With no result, or no
 * forms list, the table has zero rows.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

public class ItemEditorTableModel extends AbstractTableModel {

    private final ItemEditorDialog2 owner;

    public ItemEditorTableModel(ItemEditorDialog2 itemeditordialog2) {
        owner = itemeditordialog2;
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(int i, int j) {
        if (owner.result != null) {
            Settings.FormEntry entry = (Settings.FormEntry) owner.result.forms.get(i);
            if (j == 0) return (entry.enabled ? Boolean.TRUE : Boolean.FALSE);
            return entry.text;
        }
        return "";
    }

    public void setValueAt(Object obj, int i, int j) {
        if (owner.result != null) {
            // Only column 0 is editable, so obj is the Boolean from that column's editor; the
            // column index is not checked again here.
            boolean flag = ((Boolean) obj).booleanValue();
            ((Settings.FormEntry) owner.result.forms.get(i)).enabled = flag;
        }
    }

    public boolean isCellEditable(int i, int j) {
        return (j == 0);
    }

    public int getRowCount() {
        return (owner.result == null || owner.result.forms == null ? 0 : owner.result.forms.size());
    }

    public Class getColumnClass(int i) {
        // The Boolean and String classes are loaded once into the dialog's static fields.
        // Reporting Boolean for column 0 lets JTable draw that column as a checkbox.
        if (i == 0) {
            if (ItemEditorDialog2.booleanClass == null) {
                ItemEditorDialog2.booleanClass = ItemEditorDialog2.loadClass("java.lang.Boolean");
                return ItemEditorDialog2.booleanClass;
            }
            return ItemEditorDialog2.booleanClass;
        }
        if (ItemEditorDialog2.stringClass == null) {
            ItemEditorDialog2.stringClass = ItemEditorDialog2.loadClass("java.lang.String");
            return ItemEditorDialog2.stringClass;
        }
        return ItemEditorDialog2.stringClass;
    }

    public String getColumnName(int i) {
        // Header texts come from MessageStrings entries 41 and 42.
        return MessageStrings.values[(i == 0 ? 41 : 42)];
    }

}
