package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class PageUpAction extends ToolbarAction {

  public PageUpAction(String name, Icon icon, String tooltip) {
    super(name, icon, tooltip);
    // Bound to Ctrl+Page Up.
    putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,
      KeyEvent.CTRL_DOWN_MASK));
  }

    public void actionPerformed(ActionEvent e) {
      // Moves the element one level to the front (index 0 is the front).
      Globals.statusBars.moveBackward(Session.selectionManager.getPrimaryElement(), true);
    }
}
