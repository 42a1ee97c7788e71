/*
 * Toolbar action that passes every element in the selection manager to the status bars'
 * alignComponents with the fixed mode value 16.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class NavigateAction2 extends ToolbarAction
{
  public NavigateAction2(String label, Icon icon, String command)
  {
    super(label, icon, command);
  }

  public void actionPerformed(ActionEvent event) 
  {
    Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte)16);
  }
}
