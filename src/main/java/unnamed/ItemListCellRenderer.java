/*
 * Shows list entries that are property bags as a text label plus an icon chosen by the kind of a
 * referenced object; any other value shows an empty cell without an icon.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ItemListCellRenderer extends DefaultListCellRenderer implements IdConstants {

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		if (value instanceof PropertyBag) {
			PropertyBag b = (PropertyBag) value;
			this.setText(b.getString(code3));
			// The kind value indexes the icon array directly, so it must be within its bounds.
			this.setIcon(ComponentAssets.icons[b.getRef((Object) code1).kind]);
		} else {
			this.setText("");
			this.setIcon(null);
		}

		return this;
	}
}
