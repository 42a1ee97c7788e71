package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Action that maps to CTRL+I and opens a dialog. 
 */
public class ControlIAction extends ToolbarAction
{
	/**
	 * Constructs the action using the given info. 
	 */
	public ControlIAction(String name, Icon icon, String shortDescription)
	{
		super(name, icon, shortDescription);
		
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I,
			InputEvent.CTRL_DOWN_MASK));
	}

	/**
	 * Opens the dialog.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Ignores the event and always opens the same dialog.
		Globals.dialogs.importProjectDialog();
	}
}
