/*
 * Swing action bound to Alt+F4 that hands off to Services.ftpFrame's onWindowClosing when fired;
 * the stored command string is only returned by getCommand and does not affect actionPerformed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class FtpCloseAction extends AbstractAction
{
    private String command;

    public FtpCloseAction(String name, Icon icon, String command)
    {
        super(name, icon);

        this.command = command;

        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK));
    }

    public String getCommand()
    {
        return command;
    }

    public void actionPerformed(ActionEvent event)
    {
        Services.ftpFrame.onWindowClosing();
    }
}
