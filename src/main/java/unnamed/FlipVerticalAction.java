package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Sends the selected element to the back of its container.
 */
public class FlipVerticalAction extends ToolbarAction {
  public FlipVerticalAction(String name, Icon icon, String command) {
    super(name, icon, command);
  }

  /**
   * Only the primary element of the selection is sent to the back.
   */
  public void actionPerformed(ActionEvent e) {
    Globals.statusBars.moveToBack(Session.selectionManager.getPrimaryElement(), true);
  }
}
