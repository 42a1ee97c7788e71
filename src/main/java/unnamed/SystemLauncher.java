/*
 * Static helpers for outside actions: openBrowser passes a bookmark to BrowserLauncher and shows
 * any IOException in a dialog, execCommand runs a system command, and openSelectedProject hands
 * the current page tree, if there is one, to a new ComponentPrinter.
 */
package unnamed;

import java.io.IOException;

import javax.swing.JOptionPane;

public class SystemLauncher {
	public static void openBrowser(String bookmark) {
		try {
			BrowserLauncher.open(bookmark);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(AppSettings2.mainWindow, e
					.getMessage(), "Unable to start Browser",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	public static void execCommand(String cmd) {
		try {
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void openSelectedProject() {
		PageTree tree = Session.documents.getCurrentPageObject();

		if (tree != null) {
			new ComponentPrinter(tree);
		}
	}
}
