/*
 * Toolbar action that, when fired, passes the selection manager's element array and the byte value
 * 9 to statusBars.alignComponents.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ActionMenuItem extends ToolbarAction {
    public ActionMenuItem(String text, Icon icon, String tooltip) {
        super(text, icon, tooltip);
    }

    public void actionPerformed(ActionEvent e) {
        Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte) 9);
    }
}
