/*
 * Swing action that hands the local current directory and the selected remote entries to the
 * session's execute call. The command string is kept only for getCommand.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class DownloadAction extends AbstractAction
{
    private String command;

    public DownloadAction(final String s, final Icon icon, final String command) {
        super(s, icon);
        this.command = command;
        // Key code 115 with modifier 512 is Alt+F4 (KeyEvent.VK_F4 with InputEvent.ALT_DOWN_MASK);
        // UploadAction binds the same keystroke.
        this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(115, 512));
    }

    public String getCommand() {
        return this.command;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        ServiceRegistry.session.execute(Services.localFiles.getCurrentDir(), Services.remoteFiles.getSelectedInfos());
    }
}
