/*
 * Swing action with a label and icon that, whatever the event, deletes the current selection
 * through Services.localFiles. The extra command string is only stored and returned.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class LocalDeleteAction extends AbstractAction {

    private String command;

    public LocalDeleteAction(String s, Icon icon, String s1) {
        super(s, icon);
        command = s1;
    }

    public String getCommand() {
        return command;
    }

    public void actionPerformed(ActionEvent actionevent) {
        Services.localFiles.deleteSelected();
    }

}
