/*
 * Sorts a FileTableModel's rows by swapping entries in the array returned by getRowOrder, using a
 * selection sort on one column. Values are compared by column. Column 0 compares FileNode2 names,
 * column 1 compares size strings parsed by ServiceRegistry.fileFormatter, column 3 compares Dates,
 * and any other column compares Strings. A null value orders before any non-null one.
 */
package unnamed;

import java.util.Date;

/** Sorts the rows of a FileTableModel by reordering its row order array. */

public class RowSorter
{
	private FileTableModel model;
	
	public RowSorter(FileTableModel model)
	{
		this.model = model;
	}

	public void sort(int sortCol, boolean ascending)
	{
			int rowCount = model.getRowCount();
			// Swaps in this array are the sort's only output.
			int[] rowOrder = model.getRowOrder();
			
            // Each pass finds the smallest remaining row, or the largest when descending, and
            // swaps it into position i. This takes O(n²) comparisons, and equal rows may change
            // order. Values [3, 1, 2] ascending become [1, 3, 2], then [1, 2, 3].
            for (int i = 0; i < rowCount - 1; i++)
            {
                int index = i;
    		    for (int j = i + 1; j < rowCount; j++)
    		    {
    			    if (ascending)
    			    {
    				    if (compareRows(sortCol, j, index) < 0)
    				    {
    					    index = j;
    				    }
    			    }
    			    else
    			    {
    				    if (compareRows(sortCol, j, index) > 0)
    				    {
    					    index = j;
    				    }
    			    }
    		    }

                int temp = rowOrder[i];
	            rowOrder[i] = rowOrder[index];
	            rowOrder[index] = temp;
    	    }
    }
    
    private int compareRows(int column, int row1, int row2)
    {
    	int ret;
    	Object o1 = model.getValueAt(row1, column);
    	Object o2 = model.getValueAt(row2, column);
    
        // Two nulls compare equal, and a single null compares lower, so empty cells come first
        // when ascending and last when descending.
        if (o1 == null && o2 == null)
        {
        	ret = 0;
	    }
	    else if (o1 == null)
	    {
	 	    ret = -1;
	    }
	    else if (o2 == null)
	    {
	    	ret = 1;
	    }
	    else
	    {		
		    switch (column)
		    {
				case 0:
			    	ret = compareStrings(((FileNode2)o1).getName(), ((FileNode2)o2).getName());
				    break;
				case 1:
				    // Sizes are compared by their parsed numeric value, not as text.
				    ret = compareNumbers((String)o1, (String)o2);
				    break;
				case 3:
				    ret = compareDates((Date)o1, (Date)o2);
				    break;
				default:
			    	ret = compareStrings((String)o1, (String)o2);
				    break;
			}
        }
    
	    return ret;
    }
    
    private int compareStrings(String s1, String s2)
    {
    	// compareTo is case-sensitive, so for example "B" sorts before "a".
    	if (s1.compareTo(s2) < 0)
    	{
        	return -1;
    	}
    	else if (s1.compareTo(s2) > 0)
    	{
    		return 1;
    	}
	
    	return 0;
    }
    
    private int compareNumbers(String s1, String s2)
    {
    	double d1 = ServiceRegistry.fileFormatter.parseSize(s1);
    	double d2 = ServiceRegistry.fileFormatter.parseSize(s2);
    	
    	if (d1 < d2)
    	{
        	return -1;
    	}
    	else if (d1 > d2)
    	{
    		return 1;
    	}
	
    	return 0;
    }
    
    private int compareDates(Date d1, Date d2)
    {
    	// Dates are compared by their millisecond values.
    	long ld1 = d1.getTime();
    	long ld2 = d2.getTime();
    	
    	if (ld1 < ld2)
    	{
        	return -1;
    	}
    	else if (ld1 > ld2)
    	{
    		return 1;
    	}
	
    	return 0;    	
    }
}
