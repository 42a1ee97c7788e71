/*
 * Toolbar action bound to F12 that replaces its icon with a preview image; performing it starts an
 * export of the session documents into the file prev in the directory wrk, using the page
 * counter's current rotation.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class PreviewAction extends ToolbarAction {

	private File previewFile;

	public PreviewAction(String name, Icon icon, String desc) {
		super(name, icon, desc);
		this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
		// The path is relative, so it resolves against the process's working directory.
		previewFile = new File("wrk", "prev");
		this.icon = Globals.imageLoader.getIcon("preview24.gif");
	}

	public void actionPerformed(ActionEvent e) {
		Globals.menus.startExport(Session.documents, previewFile, true, Session.documents.getPageCounter().rotation, null);
	}
}
