/*
 * Swing action that hands every trigger to Services.remoteFiles.createFolder and ignores the
 * event; the command string is only stored and handed back by getCommand.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Makes a new folder on the server.
 */
public class RemoteNewFolderAction extends AbstractAction
{
  private String command;

  public RemoteNewFolderAction(String label, Icon icon, String command)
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
    Services.remoteFiles.createFolder();
  }
}
