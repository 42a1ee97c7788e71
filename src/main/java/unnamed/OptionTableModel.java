/*
 * A read-only table model over a list of PropertyValue rows, showing each row's label, a type
 * symbol from MenuLabels.values and its display value. The list is held by reference, so getRows
 * returns the very list passed in, with every add, replace and remove applied to it.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class OptionTableModel extends AbstractTableModel
{

    public OptionTableModel(OptionEditorDialog outer, ArrayList rows)
    {
        this.outer = outer;
        this.rows = rows;
        columnNames = new String[3];
        columnNames[0] = Categories.texts[24];
        // The symbol column has an empty header.
        columnNames[1] = "";
        columnNames[2] = Categories.texts[25];
    }
    
    public int getRowCount()
    {
        return rows.size();
    }
    
    public int getColumnCount()
    {
        return columnNames.length;
    }
    
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    public Object getValueAt(int row, int column)
    {
        PropertyValue entry = (PropertyValue)rows.get(row);
        switch(column)
        {
        default:
            return "";

        case 0:
            return entry.getLabel();

        case 1:
            return MenuLabels.values[entry.getType()];

        case 2:
            return entry.getDisplayValue();
        }
    }

    public boolean isCellEditable(int row, int column)
    {
        return false;
    }
    
    public ArrayList getRows()
    {
        return rows;
    }
    
    public void addRow(PropertyValue entry)
    {
        rows.add(entry);
        // For example, with two rows, adding makes the size 3 and fires an insert for row 2 alone.
        int lastRow = getRowCount() - 1;
        super.fireTableRowsInserted(lastRow, lastRow);
    }
    
    public void replaceRow(int x, PropertyValue entry)
    {
        rows.set(x, entry);
        super.fireTableRowsUpdated(x, x);
    }
    
    /**
     * The index must be a valid row, because ArrayList throws for -1 or an index past the end.
     */
    public void removeRow(int x)
    {
        rows.remove(x);
        super.fireTableRowsDeleted(x, x);
    }
    
    private String columnNames[];
    private ArrayList rows;
    
    private final OptionEditorDialog outer;

}
