/*
 * Modal dialog that edits a PreviewItem's delay in milliseconds with a spinner. open stores the
 * target and the apply mode and copies the current delay into the spinner; it does not make the
 * dialog visible. On OK the spinner value is written to the target. The owning list then either
 * adds the target as a row or refreshes its table, and any action hides the dialog.
 */
package unnamed;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class IntervalDialog extends JDialog implements ActionListener {
    private JSpinner delaySpinner;
    private ButtonDialogPanel okButton;
    private ItemListDialog owner;
    private PreviewItem target;
    private boolean applyToAll;

    public IntervalDialog(ItemListDialog owner) {
        super(AppSettings2.mainWindow, MessageStrings4.primaryMessages[2], true);
        this.owner = owner;
        // Accepts 1 to 3,600,000 ms in steps of 1, starting at 1000.
        this.delaySpinner = new JSpinner(new SpinnerNumberModel(1000, 1, 3600000, 1));
        this.okButton = new ButtonDialogPanel(StringResources.values[7], StringResources.values[8], this, true);
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // AppSettings2.helper is one shared constraints object, so each setConstraints call must
        // come right before the add it applies to.
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 10), 0, 0);
        panel.add(new JLabel(new StringBuffer().append(Categories.texts[9]).append(" (ms)").toString()), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        panel.add(this.delaySpinner, AppSettings2.helper);
        AppSettings2.helper.setConstraints(3, 1, 1, 1, 0.0, 0.0, 12, 0, new Insets(1, 1, 1, 1), 0, 0);
        panel.add(new JLabel(Globals.imageLoader.getIcon("d_actions.gif")), AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 2, 3, 1, 0.0, 0.0, 13, 0, new Insets(20, 0, 0, 0), 0, 0);
        panel.add(this.okButton, AppSettings2.helper);
        this.setContentPane(panel);
        this.pack();
        this.setResizable(false);
        this.setLocationRelativeTo(owner);
    }

    public void open(PreviewItem target, boolean applyToAll) {
        this.target = target;
        this.applyToAll = applyToAll;
        // The spinner shows the target's current delay each time the dialog is opened for a
        // target.
        this.delaySpinner.setValue(new Integer(target.getDelay()));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the OK command changes anything; any other action just hides the dialog.
        if (e.getActionCommand().equals("OK")) {
            // The spinner value is an Object, so it is parsed from its text form.
            this.target.setDelay(Integer.parseInt(this.delaySpinner.getValue().toString()));
            if (this.applyToAll) {
                this.owner.addRow(this.target);
            } else {
                this.owner.refreshTable();
            }
        }
        this.setVisible(false);
    }
}
