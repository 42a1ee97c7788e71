/*
 * A toolbar action that, when fired, passes the selected elements and the constant 12 to
 * alignComponents.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class CommandAction3 extends ToolbarAction {
  public CommandAction3(String text, Icon icon, String desc) {
    super(text, icon, desc);
  }
  
  public void actionPerformed(ActionEvent e) {
    Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte)12);
  }
}
