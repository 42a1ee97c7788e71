/*
 * Shows a modal message with an OK button and a check box, and stores the box's choice in
 * Globals.settings. showConfirmOption and showWarnOption each show the dialog only while their own
 * boolean setting is true; each sets the message and records in key which setting string it used.
 * actionPerformed matches key against those strings to pick which boolean to write, then hides the
 * dialog. getInstance hands out one shared instance.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Dialog für eine kleine Warnung.
 * 
 */
public class OptionDialog extends JDialog implements ActionListener {

  private static OptionDialog instance;

  private JButton okButton = new JButton(LabelStrings2.values[7]);
  private JCheckBox checkBox;
  private JLabel messageLabel;

  private String key;

  /**
   * Creates the dialog on the first call and returns that same dialog afterwards.
   */
  public static OptionDialog getInstance() {
    if (instance == null) {
      instance = new OptionDialog();
    }
    return instance;
  }

  /**
   * Does nothing before the first getInstance, because no dialog exists yet.
   */
  public static void refreshLookAndFeel() {
    if (instance != null) {
      SwingUtilities.updateComponentTreeUI(instance);
    }
  }

  public OptionDialog() {
    super(AppSettings2.mainWindow, LabelStrings2.values[5], true);

    okButton.addActionListener(this);
    checkBox = new JCheckBox(LabelStrings2.values[8]);
    messageLabel = new JLabel(LabelStrings2.values[6]);
    messageLabel.setIcon(UIManager.getIcon("OptionPane.informationIcon"));

    JPanel mainPanel = new JPanel(new GridBagLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    AppSettings2.helper.setConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
     GridBagConstraints.NONE, new Insets(10, 1, 1, 1), 0, 0);
    mainPanel.add(messageLabel, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
     GridBagConstraints.NONE, new Insets(10, 1, 1, 1), 0, 0);
    mainPanel.add(okButton, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
     GridBagConstraints.NONE, new Insets(15, 1, 1, 1), 0, 0);
    mainPanel.add(checkBox, AppSettings2.helper);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    // The window's close button is ignored, so only OK hides the dialog and stores the choice.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    pack();
    setResizable(false);

    setLocationRelativeTo(null);
  }

  public void showConfirmOption() {
    if (Globals.settings.showSelObjectMsgKey) {
      checkBox.setSelected(false);
      messageLabel.setText(LabelStrings2.values[6]);
      key = Globals.settings.showSelObjectMsg;
      pack();
      // The dialog is modal, so this call returns only after OK hides it.
      show();
    }
  }

  public void showWarnOption() {
    if (Globals.settings.showSelImage) {
      checkBox.setSelected(false);
      messageLabel.setText(LabelStrings2.values[9]);
      key = Globals.settings.showSelImageMsgKey;
      pack();
      show();
    }
  }

  public void actionPerformed(ActionEvent e) {
    // A ticked box stores false, so from then on the matching show method skips the dialog.
    boolean check = !checkBox.isSelected();
    if (key.equals(Globals.settings.showSelObjectMsg)) {
      Globals.settings.showSelObjectMsgKey = check;
    }
    else if (key.equals(Globals.settings.showSelImageMsgKey)) {
      Globals.settings.showSelImage = check;
    }
    setVisible(false);
  }

}

// End of OptionDialog.java
