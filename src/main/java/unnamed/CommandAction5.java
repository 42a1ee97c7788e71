package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * The command string is stored for callers, but actionPerformed ignores it.
 */
public class CommandAction5 extends AbstractAction
{
  private String command;

  public CommandAction5(String label, Icon icon, String command)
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
