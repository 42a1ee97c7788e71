/*
 * A toolbar action that passes the elements of the current selection to
 * Globals.statusBars.alignComponents with code 14.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class SendCommandAction2 extends ToolbarAction {

    public SendCommandAction2(String name, Icon icon, String tooltip) {
      super(name, icon, tooltip);
    }

    public void actionPerformed(ActionEvent event) {
      Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(),
        (byte) 14);
    }
}
