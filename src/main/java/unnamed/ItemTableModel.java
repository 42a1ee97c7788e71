package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Wraps an ExecutionContext to make it a TableModel.
 */
public class ItemTableModel extends AbstractTableModel
{
	// Attributes
	private String[] columnNames;
	private ExecutionContext items;
		
	/**
	 * Constructs the model from the given execution context. 
	 */
	public ItemTableModel(ExecutionContext items)
	{
		this.items = items;
		// Clears the given context on construction, so the table always starts with no rows.
		items.clear();
		
		// Generate column names
		columnNames = new String[3];
		columnNames[0] = Categories.texts[2];
		columnNames[1] = Categories.texts[3];
		columnNames[2] = Categories.texts[4];
	}

	/**
	 * Returns the number of items in the context. 
	 */
	public int getRowCount()
	{
		int nn = items.size();
		
		return nn;
	}

	/**
	 * Returns the number of columns. 
	 */
	public int getColumnCount()
	{
		return columnNames.length;
	}

	/**
	 * Returns the name of the given column. 
	 */
	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	/**
	 * Returns the contents of the given cell. 
	 */
	public Object getValueAt(int row, int col)
	{
		PreviewItem ac = items.get(row);
		Object o = "";
		
		switch (col)
		{
			case 0:
				// Column 0 holds the index, column 1 the kind name looked up by kind, column 2 the
				// description; other columns show an empty string.
				o = new Integer(ac.getIndex());
				break;
				
			case 1:
				o = MessageStrings4.secondaryMessages[ac.getKind()];
				break;
			
			case 2:
				o = ac.describe();
				break;
		}
		
		return o;
	}
	
	/**
	 * Returns false. 
	 */
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
}
