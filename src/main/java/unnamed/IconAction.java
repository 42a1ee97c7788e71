/*
 * Toolbar action that passes the current selection's elements to alignComponents with code 17.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class IconAction extends ToolbarAction
{
	public IconAction(String name, Icon icon, String description)
	{
		super(name, icon, description);
	}

	public void actionPerformed(ActionEvent event)
	{
		Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte) 17);
	}
}
