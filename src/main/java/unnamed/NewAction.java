/*
 * Toolbar action that adds a new page to the session's documents and binds Ctrl+N as its
 * accelerator.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class NewAction extends ToolbarAction
{
  public NewAction(String label, Icon icon, String command)
  {
    super(label, icon, command);
    putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
    
    // This overwrites what the superclass constructor stored, so the icon argument passed in is
    // not what this field ends up holding.
    this.icon = Globals.imageLoader.getIcon("new24.gif");
  }

  public void actionPerformed(ActionEvent event) 
  {
    Session.documents.newPage();
  }
}
