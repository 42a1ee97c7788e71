/*
 * Shows list values that are IconText by their text and icon.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ItemListRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// The base call sets selection and focus colours before the text and icon are
			// replaced.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			IconText iconText = (IconText)value;
			setText(iconText.text);
			setIcon(iconText.icon);
			return this;
		}
	}
