package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Name column of the property table: group header rows are drawn bold with their icon over the
 * whole row, property rows show their label.
 */
public class NameCellRenderer extends DefaultTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// hasFocus is passed as false, so this column never draws a focus border.
		super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		ListEntry entry = ((ItemTableModel2) table.getModel()).getItemAt(row);
		if (entry != null && entry.isHeader()) {
			setIcon(entry.getIcon());
			setFont(table.getFont().deriveFont(Font.BOLD));
			setForeground(UIManager.getColor("controlText"));
			// Header rows keep the control colours even when selected.
			setBackground(UIManager.getColor("control"));
		} else {
			// Icon and font are reset because one renderer instance draws every row.
			setIcon(null);
			setFont(table.getFont());
		}
		return this;
	}
}
