package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser specialized on XPG files.
 */

public class XpgFileChooser{
    private JFileChooser chooser;
    
    /**
     * Constructor.
     */
    
	public XpgFileChooser(){
		chooser = new JFileChooser();
		// Removes "All files", so only directories and .XPG files show.
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileFilter(new FileFilter(){
			public boolean accept(File f) {
				// The match ignores case, so both .xpg and .XPG are accepted.
				return f.isDirectory() || f.getName().toUpperCase().endsWith(".XPG");
			}

			public String getDescription() {
				return DialogStrings.values[4];
			}
		});
    }
	
	/**
	 * Refreshes the file chooser UI
	 */
	
	public void refreshUi(){
		chooser.updateUI();
	}
	
	/**
	 * Shows a dialog that allows to select a file.
	 */
	
	public File chooseSaveFile(Component owner){
		File result = null;
		if(chooser.showSaveDialog(owner) == JFileChooser.APPROVE_OPTION){
			if(chooser.getSelectedFile() != null){
				String pathname = chooser.getSelectedFile().getPath();
				// Appends an upper-case suffix only when none is present in any case, so "a.xpg"
				// stays as it is and "a" becomes "a.XPG".
				if(!pathname.toUpperCase().endsWith(".XPG"))
					pathname = pathname + ".XPG"; // Append suffix
				result = new File(pathname);
			}
		}
		return result;
	}

	/**
	 * Shows a dialog that allows to select an XPG file.
	 */
	
	public File chooseOpenFile(Component owner){
		if(chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION)
			return chooser.getSelectedFile();
		return null;
	}

}
