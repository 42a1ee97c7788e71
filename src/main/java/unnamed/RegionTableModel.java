/*
 * Presents the owner's region list as four columns: a 1-based row number, a bounds text, a
 * horizontal span and a vertical span. Only the two span columns are editable, and their input is
 * parsed as a short. When the owner's relative checkbox is ticked, the bounds text shows the
 * difference from the previous region, or from the origin for the first row. Refreshing this model
 * also refreshes the step model, so both tables show the same region count.
 */
package unnamed;

import java.awt.Rectangle;

import javax.swing.table.AbstractTableModel;

public class RegionTableModel extends AbstractTableModel {
    private String[] columnNames = new String[4];
    private final RegionEditor owner;

    public RegionTableModel(RegionEditor u) {
        owner = u;
        // The header texts are entries 20 to 23 of Categories.texts, in column order.
        columnNames[0] = Categories.texts[20];
        columnNames[1] = Categories.texts[21];
        columnNames[2] = Categories.texts[22];
        columnNames[3] = Categories.texts[23];
    }

    public int getRowCount() {
        return RegionEditor.getRegions(owner).size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        PositionedRect rect = (PositionedRect)RegionEditor.getRegions(owner).get(rowIndex);
        
        switch (columnIndex) {
            case 0:
                return new Integer(rowIndex + 1);
            case 1:
                Rectangle currentBounds = rect.getBounds();
                // For example, with previous bounds (10,20,100,50) and current bounds
                // (30,20,120,40), the relative text is "20,0 | 20x-10" and the absolute text is
                // "30,20 | 120x40".
                if (RegionEditor.getRelativeCheckBox(owner).isSelected()) {
                    Rectangle previousBounds;
                    if (rowIndex == 0) {
                        previousBounds = RegionEditor.getOrigin(owner);
                    } else {
                        previousBounds = ((PositionedRect)RegionEditor.getRegions(owner).get(rowIndex - 1)).getBounds();
                    }
                    // The nested StringBuffers just join dx, ",", dy, " | ", dw, "x" and dh, in
                    // that order.
                    return new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(currentBounds.x - previousBounds.x).append(",").toString()).append(currentBounds.y - previousBounds.y).toString()).append(" | ").toString()).append(currentBounds.width - previousBounds.width).toString()).append("x").toString()).append(currentBounds.height - previousBounds.height).toString();
                } else {
                    return new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(currentBounds.x).append(",").toString()).append(currentBounds.y).toString()).append(" | ").toString()).append(currentBounds.width).toString()).append("x").toString()).append(currentBounds.height).toString();
                }
            case 2:
                return new Integer(rect.getSpanX());
            case 3:
                return new Integer(rect.getSpanY());
        }
        // A column index outside 0 to 3 gives an empty string.
        return "";
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Rows past the end of the list are ignored. For the span columns, text that is not a
        // whole number from -32768 to 32767 makes parseShort throw NumberFormatException.
        if (rowIndex >= RegionEditor.getRegions(owner).size()) {
            return;
        }
        PositionedRect rect = (PositionedRect)RegionEditor.getRegions(owner).get(rowIndex);
        
        switch (columnIndex) {
            case 2:
                rect.setSpanX(Short.parseShort(value.toString()));
                break;
            case 3:
                rect.setSpanY(Short.parseShort(value.toString()));
                break;
        }
    }

    /**
     * Column 1 reports String and every other column reports Short. That is why RegionTable's
     * Short editor serves the span columns.
     */
    public Class getColumnClass(int columnIndex) {
        Class cls;
        if (columnIndex == 1) {
            try {
                cls = Class.forName("java.lang.String");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        } else {
            try {
                cls = Class.forName("java.lang.Short");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        return cls;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only columns 2 and 3 (the spans) can be edited.
        return columnIndex > 1;
    }
    
    /**
     * The step model has one row per gap between regions, so it must be refreshed whenever the
     * region rows change.
     */
    public void fireTableDataChanged() {
        super.fireTableDataChanged();
        RegionEditor.getStepModel(owner).fireTableDataChanged();
    }
}
