/*
 * Enter-key action for ButtonDialogPanel: while the OK button is enabled, it sends the panel's
 * listener an "OK" event whose source is that button, as a click would.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OkAction extends AbstractAction {
    private final ButtonDialogPanel owner;

    OkAction(ButtonDialogPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        if (ButtonDialogPanel.getOkButton(owner).isEnabled()) {
            ButtonDialogPanel.getListener(owner).actionPerformed(new ActionEvent(ButtonDialogPanel.getOkButton(owner), event.getID(), "OK"));
        }
    }
}
