/*
 * Keeps one lazily created JFileChooser that offers only files accepted by an ImageFileFilter2.
 * The filter's pattern is the first line of a section read through Globals.imageLoader.
 */
package unnamed;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;

import javax.swing.JFileChooser;

public class FileChooser {
    private static FileChooser instance;
    private JFileChooser chooser;
    private ImageFileFilter2 filter;

    public static FileChooser getInstance() {
        if (instance == null) {
            instance = new FileChooser();
        }
        return instance;
    }

    private FileChooser() {
        try {
            // If reading fails, the stack trace is printed, filter stays null, and the chooser is
            // still built with it.
            BufferedReader in = Globals.imageLoader.openSection("#start chooser mcimage");
            filter = new ImageFileFilter2(in.readLine());
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        chooser = new JFileChooser();
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(filter);
    }

    public static void refreshUI() {
        // Does nothing before the first getInstance call; after that, updateUI refreshes the
        // chooser's look and feel.
        if (instance != null) {
            instance.chooser.updateUI();
        }
    }
    
    public File chooseFile(Component component) {
        // Returns null when the dialog is cancelled or closed without approval.
        if (chooser.showOpenDialog(component) == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile();
        }
        return null;
    }
}
