package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class ConsoleAction extends ToolbarAction
{
	public ConsoleAction(String text, Icon icon, String desc)
	{
		super(text, icon, desc);
		// The shortcut is Ctrl+Shift+I.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
	}
	
	public void actionPerformed(ActionEvent e)
	{
		Globals.dialogs.openProjectDialog();
	}
}
