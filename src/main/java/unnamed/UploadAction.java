/*
 * Swing action that hands the remote current path and the selected local nodes to the session's
 * execute call, with the Alt+F4 accelerator that DownloadAction also binds. The command string is
 * kept only for getCommand.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class UploadAction extends AbstractAction
{
    private String command;
    public UploadAction(final String s, final Icon icon, final String command) {
        super(s, icon);
        this.command = command;
        this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(115, 512));
    }

    public String getCommand() {
        return this.command;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // Mirrors DownloadAction: the current location of one side goes first and the selection on
        // the other side second.
        ServiceRegistry.session.execute(Services.remoteFiles.getCurrentPath(), Services.localFiles.getSelectedNodes());
    }
}
