package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Duplicates the selected elements; a selected page is copied into a new page.
 */
public class CloneAction extends ToolbarAction {
  public CloneAction(String name, Icon icon, String command) {
    super(name, icon, command);
  }

  public void actionPerformed(ActionEvent e) {
    // The copying happens in pasteComponents; this action only starts it.
    Globals.statusBars.pasteComponents();
  }
}
