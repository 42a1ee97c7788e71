/*
 * Swing action with a label, an icon and a command string that getCommand returns; performing it
 * clears the remote file list, whatever the command.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class RemoteParentAction extends AbstractAction
{
  private String command;

  public RemoteParentAction(String label, Icon icon, String command)
  {
    super(label, icon);
    this.command = command;
  }

  public String getCommand()
  {
    return command;
  }

  public void actionPerformed(ActionEvent e)
  {
    Services.remoteFiles.clearList();
  }
}
