/*
 * A Swing action that asks Services.localFiles to create a folder; its third constructor argument
 * is kept separately and returned by getName rather than passed to AbstractAction.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class LocalNewFolderAction extends AbstractAction
{

    private String name;

    public LocalNewFolderAction(String s, Icon icon, String s1)
    {
        super(s, icon);
        name = s1;
    }

    public String getName()
    {
        return name;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        Services.localFiles.createFolder();
    }
}
