/*
 * Toolbar action that, when fired, asks the status bars to align the current selection's elements
 * with mode 0.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ActionMenuItem2 extends ToolbarAction {
    public ActionMenuItem2(String text, Icon icon, String toolTip) {
        super(text, icon, toolTip);
    }

    public void actionPerformed(ActionEvent e) {
        Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte) 0);
    }

}
