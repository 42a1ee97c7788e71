/*
 * Toolbar action that, when fired, passes the selected elements and code 6 to
 * Globals.statusBars.alignComponents.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class CommandButton extends ToolbarAction {
	public CommandButton(String name, Icon icon, String shortDescription) {
		super(name, icon, shortDescription);
	}

	public void actionPerformed(ActionEvent actionevent) {
		Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte) 6);
	}
}
