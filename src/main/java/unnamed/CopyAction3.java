/*
 * A toolbar action that passes the current selection's element array to alignComponents with mode
 * byte 1.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class CopyAction3 extends ToolbarAction {
    public CopyAction3(String name, Icon icon, String tooltip) {
        super(name, icon, tooltip);
    }
    
    public void actionPerformed(ActionEvent e) {
        Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte)1);
    }
}
