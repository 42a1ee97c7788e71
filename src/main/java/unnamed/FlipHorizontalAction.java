package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Brings the selected element to the front of its container.
 */
public class FlipHorizontalAction extends ToolbarAction {
  public FlipHorizontalAction(String name, Icon icon, String command) {
    super(name, icon, command);
  }

  /**
   * Only the primary element of the selection is moved to the front, not the rest of a multiple
   * selection.
   */
  public void actionPerformed(ActionEvent e) {
    Globals.statusBars.moveToFront(Session.selectionManager.getPrimaryElement(), true);
  }
}
