package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class PasteAction2 extends ToolbarAction {
    public PasteAction2(String name, Icon icon, String tooltip) {
        super(name, icon, tooltip);
    }
    
    public void actionPerformed(ActionEvent e) {
        // Passes the current selection to execute with command code 20.
        Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte)20);
    }
}
