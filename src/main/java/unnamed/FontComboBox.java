package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box of the installed font families, one plain 12 point Font per family, each shown by
 * its name. While notifying is false, selection changes send no action events.
 */
public class FontComboBox extends JComboBox {
	public boolean notifying = true;

	public FontComboBox() {
		// Adds one item per family name, in the order the environment returns them. The items are
		// Font objects, not strings.
		String[] names = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		for (int i = 0; i < names.length; i++)
			addItem(new Font(names[i], Font.PLAIN, 12));
		setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Shows the family name in place of Font.toString. Values that are not Fonts keep
				// the default text.
				if (value instanceof Font)
					setText(((Font) value).getName());
				return this;
			}
		});
	}

	/**
	 * With notifying set to false, code can change the selection without reaching the action
	 * listeners.
	 */
	protected void fireActionEvent() {
		if (notifying)
			super.fireActionEvent();
	}
}
