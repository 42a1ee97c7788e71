/*
 * A toolbar action bound to Ctrl+X with the cut24.gif icon. When performed, it only refreshes the
 * status bars.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class CutAction extends ToolbarAction {
    public CutAction(String name, Icon icon, String tooltip) {
        super(name, icon, tooltip);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK));
        this.icon = Globals.imageLoader.getIcon("cut24.gif");
    }
    
    public void actionPerformed(ActionEvent e) {
        // With ActionEvent's masks (Shift 1, Ctrl 2, Meta 4, Alt 8), Ctrl alone gives 2 and fails
        // this test. Meta or Alt pass it, as does a selection without a top-level item.
        if (e.getModifiers() > 2 || !Session.selectionManager.hasTopLevelItem()) {
            Globals.statusBars.refresh();
        }
    }
}
