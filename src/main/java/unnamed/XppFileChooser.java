/*
 * Wraps one shared JFileChooser that lists only directories and files ending in .XPP, in any
 * letter case. chooseSaveFile and chooseOpenFile return the picked file, or null when the dialog
 * is cancelled.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Dateiauswahldialog.
 */
public class XppFileChooser {

  private static XppFileChooser instance;

  public JFileChooser chooser = new JFileChooser();

  public static XppFileChooser getInstance() {
    if (instance == null) {
      instance = new XppFileChooser();
    }
    return instance;
  }

  /**
   * Call this after a look-and-feel change; it does nothing before getInstance has created the
   * chooser.
   */
  public static void refreshChooser() {
    if (instance != null) {
      instance.chooser.updateUI();
    }
  }

  public XppFileChooser() {
    chooser.setAcceptAllFileFilterUsed(false);
    chooser.setFileFilter(new FileFilter() {

      public boolean accept(File f) {
        return f.isDirectory() || f.getName().toUpperCase().endsWith(".XPP");
      }

      public String getDescription() {
        return DialogStrings.values[6];
      }

    });
  }

  public File chooseSaveFile(Component context) {
    File file = null;
    if (chooser.showSaveDialog(context) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
      String fileName = chooser.getSelectedFile().getPath();
      // Adds the extension when it is missing, so "plan" becomes "plan.XPP" while "plan.xpp" stays
      // unchanged.
      if (!fileName.toUpperCase().endsWith(".XPP"))
        fileName += ".XPP";
      file = new File(fileName);
    }
    return file;
  }

  public File chooseOpenFile(Component context) {
    if (chooser.showOpenDialog(context) == JFileChooser.APPROVE_OPTION) {
      // The open dialog adds no extension and returns the selection as given.
      return chooser.getSelectedFile();
    }
    return null;
  }
}

// End of XppFileChooser.java
