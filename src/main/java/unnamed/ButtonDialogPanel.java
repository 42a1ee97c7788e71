/*
 * Builds a dialog footer with a content panel on the left, which the caller fills and which
 * stretches horizontally, and an OK/Cancel pair on the right that keeps its size. Both buttons
 * send the given listener events with the commands "OK" and "CANCEL", whatever their labels say.
 * When isFirst is set, the panel also binds Enter and Escape in its window to OkAction and
 * CancelAction. Those actions read the buttons and the listener back through the static getters.
 */
package unnamed;

import com.incors.plaf.alloy.AlloyCommonUtilities;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class ButtonDialogPanel extends JPanel {
    private JPanel contentPanel;
    private JButton cancelButton;
    private JButton okButton;
    private ActionListener listener;

    /**
     * Static accessors let OkAction and CancelAction reach the private fields.
     */
    public static JButton getOkButton(ButtonDialogPanel panel) {
        return panel.okButton;
    }

    /**
     * Returns null unless the panel was built with isFirst, which is also the only case in which
     * the key actions are installed.
     */
    public static ActionListener getListener(ButtonDialogPanel panel) {
        return panel.listener;
    }

    public static JButton getCancelButton(ButtonDialogPanel panel) {
        return panel.cancelButton;
    }

    public ButtonDialogPanel(String okCommand, String cancelCommand, ActionListener listener, boolean isFirst) {
        super(new GridBagLayout());

        cancelButton = new JButton(cancelCommand);
        cancelButton.addActionListener(listener);
        // The fixed command strings let the listener tell the two buttons apart, whatever text
        // they show.
        cancelButton.setActionCommand("CANCEL");
        AlloyCommonUtilities.set3DBackground(cancelButton, Color.white);

        okButton = new JButton(okCommand);
        okButton.addActionListener(listener);
        okButton.setActionCommand("OK");
        AlloyCommonUtilities.set3DBackground(okButton, Color.white);

        // One row of two equal cells with a 10-pixel gap, so both buttons take the width of the
        // wider label.
        JPanel panel = new JPanel(new GridLayout(1, 2, 10, 0));
        panel.add(okButton);
        panel.add(cancelButton);
        contentPanel = new JPanel(new GridBagLayout());

        // The shared helper is set up again before each add. The content panel in column 1 takes
        // all spare width, and the buttons in column 2 keep their preferred size with a 10-pixel
        // gap on the left.
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        add(contentPanel, AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0);
        add(panel, AppSettings2.helper);

        // Enter and Escape trigger the OK and Cancel buttons anywhere in the window
        if (isFirst) {
            this.listener = listener;
            KeyStroke keyStroke1 = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
            getActionMap().put("OK", new OkAction(this));
            // Input map 2 is WHEN_IN_FOCUSED_WINDOW, so the key fires while focus is on any
            // component in the window.
            getInputMap(2).put(keyStroke1, "OK");
            KeyStroke keyStroke2 = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            getActionMap().put("CANCEL", new CancelAction(this));
            getInputMap(2).put(keyStroke2, "CANCEL");
        }
    }

    public JPanel getContentPanel() {
        return contentPanel;
    }

    public void setOkEnabled(boolean value) {
        okButton.setEnabled(value);
    }

    /**
     * Hiding the button does not disable it, so Enter still reaches the listener through OkAction;
     * only setOkEnabled(false) blocks the key.
     */
    public void setOkVisible(boolean value) {
        okButton.setVisible(value);
    }
}
