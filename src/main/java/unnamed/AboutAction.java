package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Shows the info dialog (product image, version and memory use).
 */
public class AboutAction extends ToolbarAction {
  public AboutAction(String name, Icon icon, String command) {
    super(name, icon, command);
  }

  public void actionPerformed(ActionEvent e) {
    // Uses the one shared MemoryDialog; its memory figures are refreshed on each click.
    MemoryDialog.getInstance().updateMemory();
  }
}
