/*
 * A Swing action that asks the shared Services.logPanel to save its log each time the action is
 * triggered.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class SaveLogAction extends AbstractAction {

    private String extraText;

    public SaveLogAction(String text, Icon icon, String extraText) {
        super(text, icon);
        this.extraText = extraText;
    }

    public void actionPerformed(ActionEvent event) {
        Services.logPanel.saveLog();
    }
}
