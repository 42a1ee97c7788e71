/*
 * Swing action that asks Services.remoteFiles to rename its selected entries when fired, and
 * carries a command name fixed at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class RemoteRenameAction extends AbstractAction {

    private String commandName;


    public RemoteRenameAction(String name, Icon icon, String commandName) {
         super(name, icon);
         this.commandName = commandName;
    }


    public String getCommandName() {
        return commandName;
    }


    public void actionPerformed(ActionEvent e) {
        Services.remoteFiles.renameSelected();
    }

}
