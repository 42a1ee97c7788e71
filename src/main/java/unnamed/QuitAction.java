/*
 * Toolbar action that asks the main window to exit the application when triggered, also bound to
 * the Ctrl+Shift+Q accelerator.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class QuitAction extends ToolbarAction
{

	public QuitAction(String text, Icon icon, String overlayText)
	{
		super(text, icon, overlayText);
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
	}

	public void actionPerformed(ActionEvent event)
	{
		AppSettings2.mainWindow.exitApplication();
	}
}
