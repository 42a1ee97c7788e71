/*
 * Toolbar action that, when fired, passes the elements of the current selection to the status-bar
 * aligner together with alignment code 8.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ViewRulersAction extends ToolbarAction {
  public ViewRulersAction(String name, Icon icon, String command) {
    super(name, icon, command);
  }

  public void actionPerformed(ActionEvent e) {
    // Centres the selection in its container (code 8).
    Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte) 8);
  }
}
