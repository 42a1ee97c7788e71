/*
 * Modal dialog for entering a 14-character key. OK stays disabled until the field holds exactly 14
 * characters. On OK, an accepted key is copied into AppSettings.settings.token and saved, and a
 * success message is shown. A rejected key shows an error and keeps the dialog open for another
 * try.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class RegistrationDialog extends JDialog implements ActionListener, CaretListener
{
private static RegistrationDialog instance = null;

private JTextField keyField;

private ButtonDialogPanel buttons;

private boolean registered = false;

/**
 * The first call builds the dialog; later calls reapply the look and feel to the existing
 * instance.
 */
public static RegistrationDialog getInstance()
{
  if (instance == null)
    instance = new RegistrationDialog();
  else
    SwingUtilities.updateComponentTreeUI(instance);

  return instance;
}


public RegistrationDialog()
{
  super(AppSettings2.mainWindow, LabelStrings.values[23], true);

  buttons = new ButtonDialogPanel(LabelStrings.values[25],
        LabelStrings.values[26],
        this, true);
  // OK starts disabled; caretUpdate enables it once the length fits.
  buttons.setOkEnabled(false);

  keyField = new JTextField(14);
  // Caret events fire as the text is edited, so the OK state follows the current key length.
  keyField.addCaretListener(this);

  JPanel panel = new JPanel(new GridBagLayout());
  AppSettings2.helper.setConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
  panel.add(new JLabel(LabelStrings.values[24]), AppSettings2.helper);
  AppSettings2.helper.setConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, new Insets(5, 1, 1, 1), 0, 0);
  panel.add(keyField, AppSettings2.helper);

  JPanel wrapperPanel = new JPanel(new BorderLayout(0, 10));
  wrapperPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
  wrapperPanel.add(panel, BorderLayout.CENTER);
  wrapperPanel.add(buttons, BorderLayout.SOUTH);

  setContentPane(wrapperPanel);
  pack();
  setResizable(false);
  setLocationRelativeTo(AppSettings2.mainWindow);
}




/**
* versorgt die Schaltflaechen der Dialogbox
*/
public void actionPerformed(ActionEvent actionEvent)
{
  if (actionEvent.getActionCommand().equals("OK"))
// the user clicked Ok
  {
    String nKey = keyField.getText();

// check the key
    boolean valid = false;
	// A key is accepted only if isValidSerial approves it and it also equals the stored serial value
	// exactly.
	if (Globals.imageLoader.isValidSerial(nKey) && nKey.equals(AppSettings.settings.mode))
    {
      valid = true;
    }

    String title;
    String text;
    int type;

// key is ok
    if (valid)
    {
      // A copy of the key becomes the stored token, and save persists the settings.
      AppSettings.settings.token = new String(nKey);
      AppSettings.settings.save();
      title = LabelStrings.values[27];
	  // Each "#" in the message is replaced by a fixed name and version string.
	  text = LabelStrings.values[28].replaceAll("#", "Sitecraft Designer" + " " + "5.2");
      type = JOptionPane.INFORMATION_MESSAGE;
    }
// key is false
    else
    {
      title = LabelStrings.values[29];
      text = LabelStrings.values[30];
      type = JOptionPane.ERROR_MESSAGE;
    }

    JOptionPane.showMessageDialog(this, text, title, type);

    // On a rejected key the dialog stays open so the user can correct the entry.
    if (valid)
      setVisible(false);
  }
  else
// the user canceled
    setVisible(false);
}


/**
* enables OK only for a key of 14 characters
*/
public void caretUpdate(CaretEvent caretEvent)
{
  // For example, 13 characters leave OK disabled, 14 enable it, and 15 disable it again.
  buttons.setOkEnabled(keyField.getText().length() == 14);
}




/**
* clear the key field and show the dialog
*/
public void show()
{
  keyField.setText("");

  // The dialog is modal, so this call returns only after actionPerformed hides it.
  super.show();
}


}
