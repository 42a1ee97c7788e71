/*
 * A toolbar action bound to F1 with no modifiers, using the help24.gif icon; it opens the window
 * of the single shared HelpFrame instance.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class HelpAction extends ToolbarAction {
    public HelpAction(String name, Icon icon, String tooltip) {
        super(name, icon, tooltip);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        this.icon = Globals.imageLoader.getIcon("help24.gif");
    }
    
    public void actionPerformed(ActionEvent e) {
        HelpFrame.getInstance().showWindow();
    }
}
