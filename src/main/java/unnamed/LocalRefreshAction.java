/*
 * Toolbar action that reloads the local file listing when it is fired. The command string is kept
 * for getCommand and plays no part in actionPerformed.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class LocalRefreshAction extends AbstractAction {
    private String command;

    public LocalRefreshAction(String label, Icon icon, String command) {
        super(label, icon);
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public void actionPerformed(ActionEvent event) {
        Services.localFiles.reload();
    }
}
