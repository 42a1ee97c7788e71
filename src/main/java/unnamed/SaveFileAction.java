/*
 * Toolbar action that exports the current page to a file chosen in a save dialog. Nothing happens
 * when no page is current or the dialog returns no file. An existing file is written only after
 * the user confirms.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class SaveFileAction extends ToolbarAction
{
//------------------------------------------------------------------
    public SaveFileAction(String text, Icon icon, String desc)
    {
        super(text, icon, desc);
    }

//------------------------------------------------------------------
    public void actionPerformed(ActionEvent e)
    {
        PageTree pageTree = Session.documents.getCurrentPageObject();
        if (pageTree != null)
        {
            // The file chooser is a single shared instance, so the dialog's state carries over
            // from one save to the next.
            XppFileChooser chooser = XppFileChooser.getInstance();
            File fi = chooser.chooseSaveFile(AppSettings2.mainWindow);
            if (fi != null)
            {
                boolean save = true;
                // Overwriting needs confirmation, with the file name put in place of "#". Only
                // OK allows the save, so closing the dialog does not save.
                if (fi.exists())
                {
                    String msg = DemoNotice.messages[3].replace("#", fi.getName());
                    int   option = JOptionPane.showConfirmDialog(AppSettings2.mainWindow, msg, DemoNotice.titles[3], JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                    save = (option == JOptionPane.OK_OPTION);
                }

                if (save)
                    Globals.tableModels.exportPage(pageTree, fi, Session.documents);
            }
        }
    }
}
