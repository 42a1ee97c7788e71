/*
 * Wraps one JFileChooser that shows only directories and names ending in .DFP in any letter case.
 * Its open and save dialogs return the chosen File, or null on cancel. On save, a name without the
 * extension gets .dfp appended: "plan" becomes "plan.dfp", while "PLAN.DFP" is kept as typed.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class DfpFileChooser {
	/**
	 * Created lazily by getInstance; the constructor is public, so other instances with their own
	 * chooser can also exist.
	 */
	private static DfpFileChooser instance;
	private JFileChooser chooser = new JFileChooser();

	public static DfpFileChooser getInstance() {
		if (instance == null) {
			instance = new DfpFileChooser();
		}
		return instance;
	}

	public DfpFileChooser() {
		// With the all-files filter disabled, the DFP filter is the only one offered.
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory()
					|| f.getName().toUpperCase().endsWith(".DFP");
			}
			public String getDescription() {
				return DialogStrings.values[3];
			}
		});
	}

	public File chooseSaveFile(Component dialogParent) {
		File selFile = null;
		if (chooser.showSaveDialog(dialogParent) == JFileChooser.APPROVE_OPTION) {
			if (chooser.getSelectedFile() != null) {
				String path = chooser.getSelectedFile().getPath();
				if (!path.toUpperCase().endsWith(".DFP")) {
					path += ".dfp";
				}
				selFile = new File(path);
			}
		}
		return selFile;
	}

	public File chooseOpenFile(Component dialogParent) {
		if (chooser.showOpenDialog(dialogParent) == JFileChooser.APPROVE_OPTION) {
			return chooser.getSelectedFile();
		} else {
			return null;
		}
	}
}
