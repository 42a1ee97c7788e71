/*
 * Toolbar action that passes the current selection to alignComponents with the byte argument 3.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ReferenceAction extends ToolbarAction {
	public ReferenceAction(String name, Icon smallIcon, String description) {
		super(name, smallIcon, description);
	}

	public void actionPerformed(ActionEvent event) {
		Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte)3);
	}
}
