package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Action to execute a given action list.  
 */
public class ExecuteAction extends ToolbarAction
{
	/**
	 * Constructs the action using the given text and icon. 
	 */
	public ExecuteAction(String name, Icon icon, String shortDescription)
	{
		super(name, icon, shortDescription);
	}
	
	/**
	 * Executes the current list of actions. 
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Runs the list for the current mode with the fixed argument 2.
		Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte)2);
	}
}
