/*
 * Table view of an ExecutionContext that keeps the dialog's edit buttons in step with the
 * selection. setData installs a new ItemTableModel and sizes its three columns. It then either
 * disables all six buttons for an empty list or selects the first row, which in turn reaches
 * valueChanged. valueChanged enables delete and cut for any selection, edit and copy for exactly
 * one row, and moving only for a single row not already at that end.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ItemTable extends JTable implements ListSelectionListener {
    private ItemListDialog controls;

    public ItemTable(ItemListDialog controls) {
        this.controls = controls;

        setAutoscrolls(true);
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        getTableHeader().setReorderingAllowed(false);
        setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        setShowVerticalLines(true);
    }

    /**
     * Column 0 gets a fixed 30 pixels and the rest is split 30/70; for a width of 330 the columns
     * are 30, 90 and 210.
     */
    public void setData(ExecutionContext data, int width) {
        int first = 30;
        width -= first;
        int second = (int) (width * 0.3);
        int third = (int) (width * 0.7);
        setModel(new ItemTableModel(data));
        getColumnModel().getColumn(0).setPreferredWidth(first);
        getColumnModel().getColumn(1).setPreferredWidth(second);
        getColumnModel().getColumn(2).setPreferredWidth(third);

        if (data.size() == 0)
            controls.setButtonsEnabled(false, false, false, false, false, false);
        else
            setRowSelectionInterval(0, 0); // Selects first element if it exists
    }

    public ItemTableModel getItemModel() {
        return (ItemTableModel) getModel();
    }

    public void valueChanged(ListSelectionEvent e) {
        if (controls != null) {
            int count = getSelectedRowCount();

            boolean deleteEnabled,
                    editEnabled,
                    downEnabled,
                    upEnabled,
                    copyEnabled,
                    cutEnabled;
            deleteEnabled = downEnabled = upEnabled = cutEnabled = (count > 0);
            editEnabled = copyEnabled = (count == 1);

            // Up needs a row above the first selected row and down needs a row below it; for row 0
            // of 5 only down is possible. Both are then dropped unless exactly one row is
            // selected.
            upEnabled = (getSelectedRow() > 0);
            downEnabled = (getSelectedRow() < getRowCount() - 1);

            boolean multipleDisabled = (count != 1);
            controls.setButtonsEnabled(
                    deleteEnabled,
                    editEnabled,
                    copyEnabled,
                    upEnabled && !multipleDisabled,
                    downEnabled && !multipleDisabled,
                    cutEnabled);
        }
        // JTable's own handler runs afterwards so the table still repaints for the selection
        // change.
        super.valueChanged(e);
    }
}
