/*
 * Window-close handler for the directory chooser: it clears the selected directory, so the caller
 * reads null as from Cancel, then hides the dialog.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DialogCloseListener extends WindowAdapter
{
    private final DirectoryChooserDialog dialog;

    public DialogCloseListener(DirectoryChooserDialog dialog)
    {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent event)
    {
        DirectoryChooserDialog.setSelectedDir(dialog, null);
        dialog.setVisible(false);
    }
}
