package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action that carries a command string.
 */
public class RemoteDeleteAction extends AbstractAction {
  private String command;

  /**
   * Unlike the sibling remote actions, this one starts disabled, so something must call
   * setEnabled(true) before it can fire.
   */
  public RemoteDeleteAction(String name, Icon icon, String command)
  {
    super(name, icon);
    this.command = command;
    // New actions start disabled.
    setEnabled(false);
  }

  public String getCommand() { return command; }

  /**
   * The command string is not passed along; it deletes the remote files selected.
   */
  public void actionPerformed(ActionEvent event) { Services.remoteFiles.deleteSelected(); }
}
