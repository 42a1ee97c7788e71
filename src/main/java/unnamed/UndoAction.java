/*
 * Toolbar action bound to Ctrl+Z (VK_Z with CTRL_DOWN_MASK) that calls undo on the current page
 * object.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class UndoAction extends ToolbarAction {
	public UndoAction(String name, Icon smallIcon, String description) {
		super(name, smallIcon, description);
		this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(90, 128));
		this.icon = Globals.imageLoader.getIcon("undo24.gif");
	}

	public void actionPerformed(ActionEvent event) {
		Session.documents.getCurrentPageObject().undo();
	}
}
