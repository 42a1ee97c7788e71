/*
 * A one-column model with one row per gap between consecutive regions. Its cells carry no data and
 * are editable only while the editor is not running.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

public class StepTableModel extends AbstractTableModel {
    private final RegionEditor owner;

    public int getRowCount() {
        // For example, 3 regions give 2 rows, and an empty list would give -1, which is clamped to
        // 0.
        int rowCount = RegionEditor.getRegions(owner).size() - 1;
        if (rowCount < 0) {
            rowCount = 0;
        }
        return rowCount;
    }

    public int getColumnCount() {
        return 1;
    }

    public String getColumnName(int columnIndex) {
        return "";
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return new Object();
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return !RegionEditor.isRunning(owner);
    }

    public StepTableModel(RegionEditor u) {
        owner = u;
    }
}
