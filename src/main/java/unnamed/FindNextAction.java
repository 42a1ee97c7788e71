/*
 * Toolbar action bound to the F3 key with no modifiers; performing it makes the options dialog
 * singleton load its settings.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class FindNextAction extends ToolbarAction {

	public FindNextAction(String name, Icon icon, String desc) {
		super(name, icon, desc);
		this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
	}

	public void actionPerformed(ActionEvent e) {
		OptionsDialog2.getInstance().loadSettings();
	}
}
