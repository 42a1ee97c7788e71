/*
 * Toolbar action bound to Ctrl+O (VK_O with CTRL_DOWN_MASK). It first closes any open document,
 * and opens the default dialog only if that close succeeds.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class OpenFileAction extends ToolbarAction {
	public OpenFileAction(String name, Icon smallIcon, String description) {
		super(name, smallIcon, description);
		this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(79, 128));
		this.icon = Globals.imageLoader.getIcon("open24.gif");
	}

	public void actionPerformed(ActionEvent event) {
		boolean proceed = true;
		if (Session.documents != null) {
			proceed = Session.documents.closeDocument(true);
		}

		if (proceed) {
			Globals.dialogs.openDefault();
		}
	}
}
