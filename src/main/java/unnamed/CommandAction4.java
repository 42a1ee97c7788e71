/*
 * Toolbar action that, when fired, hands the current selection's element array and the code 5 to
 * Globals.statusBars.alignComponents.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class CommandAction4 extends ToolbarAction{
  public CommandAction4(String text, Icon icon, String desc){
    super(text, icon, desc);
  }
  public void actionPerformed(ActionEvent evt){
    Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte) 5);
  }
}
