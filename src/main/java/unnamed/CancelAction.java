/*
 * Escape-key action for ButtonDialogPanel: while the Cancel button is enabled, it sends the
 * panel's listener a "CANCEL" event whose source is that button.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CancelAction extends AbstractAction {
    private final ButtonDialogPanel owner;

    CancelAction(ButtonDialogPanel owner) {
        this.owner = owner;
    }

    /**
     * A disabled Cancel button makes the key do nothing; the forwarded event keeps the key event's
     * id.
     */
    public void actionPerformed(ActionEvent event) {
        if (ButtonDialogPanel.getCancelButton(owner).isEnabled()) {
            ButtonDialogPanel.getListener(owner).actionPerformed(new ActionEvent(ButtonDialogPanel.getCancelButton(owner), event.getID(), "CANCEL"));
        }
    }
}
