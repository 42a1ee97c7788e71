/*
 * A single-selection table over the region model. Its columns cannot be reordered, and Short-typed
 * columns are edited with the owner's SpanCellEditor. Selecting a row selects the region at the
 * same index in the owner.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableModel;

public class RegionTable extends JTable {
    private final RegionEditor owner;

    public RegionTable(RegionEditor u, TableModel model) {
        super(model);
        owner = u;
    
        getTableHeader().setReorderingAllowed(false);
    
        Class columnClass;
        try {
            // Class.forName here yields Short.class; a java.lang class is always present, so the
            // NoClassDefFoundError wrapper only satisfies the checked exception.
            columnClass = Class.forName("java.lang.Short");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    
        setDefaultEditor(columnClass, owner.new SpanCellEditor());
    
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setAutoResizeMode(AUTO_RESIZE_NEXT_COLUMN);
        setShowVerticalLines(true);
    }

    public void valueChanged(ListSelectionEvent e) {
        int selectedRow = getSelectedRow();

        // The row index is used as an index into the region list, which matches because the model
        // lists regions in order. The size check skips selection events that arrive while the list
        // is empty.
        if (selectedRow >= 0 && RegionEditor.getRegions(owner).size() > 0) {
            RegionEditor.selectRegion(owner, (PositionedRect)RegionEditor.getRegions(owner).get(selectedRow), false);
        }
        // JTable's own valueChanged still runs after the region is selected, so the table's
        // selection display updates as usual.
        super.valueChanged(e);
    }
}
