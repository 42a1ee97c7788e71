/*
 * Toolbar action that passes the current selection's elements and the fixed code 19 to
 * Globals.statusBars.alignComponents.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ShowAboutAction extends ToolbarAction
{

public ShowAboutAction(String label,
						Icon icon,
						String toolTip)
{
  super(label, icon, toolTip);
}




public void actionPerformed(ActionEvent actionEvent)
{
  Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte) 19);
}
}
