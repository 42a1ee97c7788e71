/*
 * Orders a RecordTableModel's rows in place with a selection sort over the index array returned by
 * getRowOrder. Each cell pair is compared by a rule picked from the column number.
 */
package unnamed;

import java.util.Date;

public class TableRowSorter
{
	private RecordTableModel table;

	public TableRowSorter(RecordTableModel table)
	{
		this.table = table;
	}

	/**
	 * For each position i, scans the remaining rows for the smallest value (or largest when
	 * descending) and swaps its entry into order[i]. Sorting [3,1,2] ascending swaps 1 to the
	 * front first.
	 */
	public void sortRows(int column, boolean ascending)
	{
		int rows = table.getRowCount();
		int[] order = table.getRowOrder();
		for (int i = 0; i < rows - 1; i++)
		{
			int indexToMove = i;
			for (int j = i + 1; j < rows; j++)
			{
				if (ascending)
				{
					if (compareCells(column, j, indexToMove) < 0) indexToMove = j;
				}
				else
				{
					if (compareCells(column, j, indexToMove) > 0) indexToMove = j;
				}
			}
			int value = order[i];
			order[i] = order[indexToMove];
			order[indexToMove] = value;
		}
	}

	/**
	 * A null counts as less than any value, so nulls come first when ascending. Column 0 compares
	 * node titles, 1 compares parsed sizes, 3 compares dates, and every other column compares
	 * strings.
	 */
	private int compareCells(int column, int row1, int row2)
	{
		int result = 0;
		Object value1 = table.getValueAt(row1, column);
		Object value2 = table.getValueAt(row2, column);
		if (value1 == null && value2 == null)
		{
			result = 0;
		}
		else if (value1 == null)
		{
			result = -1;
		}
		else if (value2 == null)
		{
			result = 1;
		}
		else
		{
			switch (column)
			{
			case 0:
				result = compareStrings(((ItemTreeNode) value1).getNode().getTitle(), ((ItemTreeNode) value2).getNode().getTitle());
				break;
			case 1:
				result = compareNumbers((String) value1, (String) value2);
				break;
			case 3:
				result = compareDates((Date) value1, (Date) value2);
				break;
			default:
				result = compareStrings((String) value1, (String) value2);
				break;
			}
		}
		return result;
	}

	/**
	 * compareTo may return any magnitude, so the result is squashed to -1, 0 or 1.
	 */
	private int compareStrings(String first, String second)
	{
		if (first.compareTo(second) < 0)
			return -1;
		else if (first.compareTo(second) > 0)
			return 1;
		return 0;
	}

	/**
	 * Size strings are turned into numbers first, so a larger size sorts after a smaller one even
	 * when its text sorts earlier.
	 */
	private int compareNumbers(String first, String second)
	{
		double number1 = ServiceRegistry.fileFormatter.parseSize(first);
		double number2 = ServiceRegistry.fileFormatter.parseSize(second);
		if (number1 < number2)
			return -1;
		else if (number1 > number2)
			return 1;
		return 0;
	}

	private int compareDates(Date first, Date second)
	{
		long date1 = first.getTime();
		long date2 = second.getTime();
		if (date1 < date2)
			return -1;
		else if (date1 > date2)
			return 1;
		return 0;
	}
}
