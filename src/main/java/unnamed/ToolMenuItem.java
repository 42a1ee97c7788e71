/*
 * Toolbar action that, when fired, hands the session's documents to the shared EditorDialog2
 * instance through loadRecord.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ToolMenuItem extends ToolbarAction {
    public ToolMenuItem(String text, Icon icon, String tooltip) {
        super(text, icon, tooltip);
    }

    public void actionPerformed(ActionEvent e) {
        EditorDialog2.getInstance().loadRecord(Session.documents);
    }
}
