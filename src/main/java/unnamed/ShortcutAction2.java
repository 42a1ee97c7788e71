/*
 * Selects the children of the current selection through Session.selectionManager, with
 * Ctrl+Shift+A as its shortcut; the label, icon and description go to ToolbarAction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Aktion mit dem Tastenkürzel Strg+Umschalt+A.
 * 
 */
public class ShortcutAction2 extends ToolbarAction {

  public ShortcutAction2(String label, Icon icon, String description) {
    super(label, icon, description);
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
  }

  public void actionPerformed(ActionEvent e) {
    Session.selectionManager.selectChildren();
  }

}

// End of ShortcutAction2.java
