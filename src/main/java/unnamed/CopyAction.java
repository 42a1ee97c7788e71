package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class CopyAction extends ToolbarAction {

  public CopyAction(String text, Icon icon, String desc) {
    super(text, icon, desc);
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C,
        KeyEvent.CTRL_DOWN_MASK));
    this.icon = Globals.imageLoader.getIcon("copy24.gif");
  }

  /**
   * The modifier test uses raw legacy flag values: any modifier above 2 forces a plain application
   * copy. Otherwise a plain Ctrl+C while a selected view is being text-edited is left to that
   * editor.
   */
  public void actionPerformed(ActionEvent e) {
    if ((e.getModifiers() > 2) || (!Session.selectionManager.hasTopLevelItem()))
      Globals.statusBars.rebuildSnapshot(true);
  }

}
