/*
 * Shared file chooser limited to directories and .XPT files. Saving forces that extension, and
 * refreshUi passes a look-and-feel change to the chooser once it exists.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FileChooserHolder {
	private static FileChooserHolder instance;
	private JFileChooser chooser = new JFileChooser();

	/**
	 * Created on the first call and reused afterwards, so the chooser keeps its last directory
	 * between dialogs.
	 */
	public static FileChooserHolder getInstance() {
		if (instance == null) {
			instance = new FileChooserHolder();
		}

		return instance;
	}

	public FileChooserHolder() {
		this.chooser.setAcceptAllFileFilterUsed(false);
		this.chooser.setFileFilter(new FileFilter() {
			public boolean accept(File file) {
				// The extension test ignores case, so report.xpt and REPORT.XPT both show.
				return file.isDirectory() || file.getName().toUpperCase().endsWith(".XPT");
			}

			public String getDescription() {
				return DialogStrings.values[5];
			}
		});
	}

	public static void refreshUi() {
		if (instance != null) {
			instance.chooser.updateUI();
		}

	}

	public File chooseSaveFile(Component parent) {
		File file = null;
		// 0 is JFileChooser.APPROVE_OPTION; cancelling or choosing nothing yields null.
		if (this.chooser.showSaveDialog(parent) == 0 && this.chooser.getSelectedFile() != null) {
			String path = this.chooser.getSelectedFile().getPath();
			// Example: data becomes data.XPT, while data.xpt is kept as it is.
			if (!path.toUpperCase().endsWith(".XPT")) {
				path = path + ".XPT";
			}

			file = new File(path);
		}

		return file;
	}

	public File chooseOpenFile(Component parent) {
		return this.chooser.showOpenDialog(parent) == 0 ? this.chooser.getSelectedFile() : null;
	}
}
