/*
 * Swing action whose firing asks Services.localFiles to rename the selected file; the label and
 * icon go to AbstractAction, and the name is only stored and returned by getName.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Renames the local file selected.
 */
public class LocalRenameAction extends AbstractAction
{
    private String name;

    public LocalRenameAction(String label, Icon icon, String name)
    {
        super(label, icon);
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void actionPerformed(ActionEvent event)
    {
        Services.localFiles.renameSelected();
    }
}
