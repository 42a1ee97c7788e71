package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class RemoteRefreshAction extends AbstractAction {
    private String command;

    /**
     * AbstractAction starts enabled, so this action can fire as soon as it is attached to a
     * control.
     */
    public RemoteRefreshAction(String text, Icon icon, String command) {
        super(text, icon);
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    /**
     * The stored command is not used here; it refreshes the remote list.
     */
    public void actionPerformed(ActionEvent e) {
        Services.remoteFiles.refreshList();
    }
}
