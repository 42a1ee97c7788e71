package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Action bound to the Delete key.
 */
public class DeleteAction extends ToolbarAction {

  public DeleteAction(String name, Icon icon, String command) {
    super(name, icon, command);
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    this.icon = Globals.imageLoader.getIcon("delete24.gif");
  }

  public void actionPerformed(ActionEvent event)
  {
    // Delete when a modifier is down or no selected view is being text-edited
    if (event.getModifiers() > 0 || !Session.selectionManager.hasTopLevelItem()) {
      Globals.statusBars.flushPending();
    }
  }
}
