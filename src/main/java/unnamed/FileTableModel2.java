/*
 * Builds a read-only, three-column table of a page's target files and their sizes. The constructor
 * gets the page's target paths from the DocumentManager and finds each file at its given path, or
 * else by its bare name under "wrk". It records the file length, a formatted size, and a running
 * total, then sorts the rows largest first. The three parallel arrays stay aligned because every
 * swap moves an entry in all three. Column 0 shows the name and column 1 the size text; any other
 * column is empty.
 */
package unnamed;

import java.io.File;

import javax.swing.table.AbstractTableModel;

public class FileTableModel2 extends AbstractTableModel
{
//------------------------------------------------------------------
    private String[] names;
    private String[] sizeTexts;
    private long[]   sizes;
    /**
     * Sum of all known file sizes; files that cannot be found add 0.
     */
    private long     totalSize = 0;

//------------------------------------------------------------------
    public FileTableModel2(DocumentManager tableModel, PageTree group)
    {
        names     = tableModel.targetsForPage(group);
        sizeTexts = new String[names.length];
        sizes     = new long[names.length];

        for (int i = 0; i < names.length; i++)
        {
            File fi = new File(names[i]);
            if (!fi.exists())
                fi = new File("wrk", fi.getName());

            if (fi.exists())
            {
                sizes[i] = fi.length();
                sizeTexts[i] = Globals.treeModels.formatSize(sizes[i]);
            }
            else
            {
                sizes[i] = 0;
                // A file that is missing in both places shows "?" and sorts as size 0, so it ends
                // up at the bottom.
                sizeTexts[i] = "?";
            }

            totalSize += sizes[i];
            // The displayed name drops the directory part, and this replaces the path in the array
            // after the lookup.
            names[i] = fi.getName();
        }

        // Bubble sort by size, largest first:
        for (int i = 0; i < sizes.length - 1; i++)
        {
            for (int j = 0; j < sizes.length - 1 - i; j++)
            {
                // The comparison is strict, so files of equal size keep their original order;
                // sizes [5, 9, 9] become [9, 9, 5] with the two 9s unswapped.
                if (sizes[j + 1] > sizes[j])
                {
                    String t = names[j];
                    names[j] = names[j + 1];
                    names[j + 1] = t;

                    t = sizeTexts[j];
                    sizeTexts[j] = sizeTexts[j + 1];
                    sizeTexts[j + 1] = t;

                    long l = sizes[j];
                    sizes[j] = sizes[j + 1];
                    sizes[j + 1] = l;
                }
            }
        }
    }

//------------------------------------------------------------------
    public long getTotalSize()
    {
        return(totalSize);
    }

//------------------------------------------------------------------
    public long getSize(int row)
    {
        // Row indexes count in the sorted order, largest file first.
        return(sizes[row]);
    }

//------------------------------------------------------------------
    public int getColumnCount()
    {
        return(3);
    }

//------------------------------------------------------------------
    public int getRowCount()
    {
        return(names.length);
    }

//------------------------------------------------------------------
    public Object getValueAt(int row, int col)
    {
        if (col == 0)
            return(names[row]);
        if (col == 1)
            return(sizeTexts[row]);
        return("");
    }

//------------------------------------------------------------------
    public String getColumnName(int col)
    {
        // Headers for columns 0 and 1 come from ResourceStrings2.names entries 25 and 26; any
        // other column gets a blank header.
        return(col == 2 ? "" : ResourceStrings2.names[col == 0 ? 25 : 26] );
    }

//------------------------------------------------------------------
    public Class getColumnClass(int col)
    {
        try
        {
            // Every column reports String as its class.
            return(Class.forName("java.lang.String"));
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

//------------------------------------------------------------------
}
