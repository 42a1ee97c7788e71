/*
 * Dialog whose text fields hold the host, port, user name, password and remote directory of an
 * FtpProfile, arranged on a non-resizable grid. commitResult stores the settings and, on its first
 * call only, creates a default profile and fills the fields from it. cancel copies the field texts
 * back into that profile, hides the dialog and starts an export to wrk/prev with the dialog as
 * listener. onProgress hands that same file and the profile to Globals.editors.start2, and refresh
 * shows the dialog again.
 */
package unnamed;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class ConnectionDialog extends BaseDialog implements ProgressListener, Updatable {

  private JTextField nameField;
  private JTextField hostField;
  private JTextField directoryField;
  private JTextField remoteDirField;
  private JPasswordField passwordField;
  private FtpProfile profile;

  public ConnectionDialog(Frame parent, BaseDialog parentDialog) {

    super(parent, false, parentDialog, 15);
    nameField = new JTextField(20);
    hostField = new JTextField(20);
    directoryField = new JTextField(20);
    remoteDirField = new JTextField(20);
    passwordField = new JPasswordField(20);
    contentPanel.setLayout(new GridBagLayout());

    // One shared constraints object, AppSettings2.helper, is reset before every add, and each add
    // takes the settings of the call just before it, so every setConstraints must stay paired with
    // its add and in this order.
    AppSettings2.helper.setConstraints(1, 1, 2, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 1, 10, 1), 0, 0);
    contentPanel.add(new JLabel(MessageStrings.values[48]), AppSettings2.helper);

    // Rows 2 to 5 pair a label in grid column 1 with its field in column 2, while the labels in
    // rows 1 and 6 span both columns.
    AppSettings2.helper.setConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    contentPanel.add(new JLabel(MessageStrings2.values[3]), AppSettings2.helper);
    AppSettings2.helper.setConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    contentPanel.add(nameField, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    contentPanel.add(new JLabel(MessageStrings2.values[5]), AppSettings2.helper);
    AppSettings2.helper.setConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    contentPanel.add(directoryField, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    contentPanel.add(new JLabel(MessageStrings2.values[6]), AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    contentPanel.add(passwordField, AppSettings2.helper);


    AppSettings2.helper.setConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    contentPanel.add(new JLabel(MessageStrings2.values[7]), AppSettings2.helper);
    AppSettings2.helper.setConstraints(2, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    contentPanel.add(remoteDirField, AppSettings2.helper);


    // The 20-pixel top and bottom insets set this closing label apart from the field rows.
    AppSettings2.helper.setConstraints(1, 6, 2, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(20, 1, 20, 1), 0, 0);
    contentPanel.add(new JLabel(MessageStrings.values[49]), AppSettings2.helper);

    // pack sizes the dialog to the grid's preferred size, so it must follow all the adds, and
    // centring on the parent comes after it so the final size is used.
    pack();
    setResizable(false);
    setLocationRelativeTo(parent);
  }


  public void commitResult(Settings settings) {

    this.result = settings;

    // Only the first call creates the profile and fills the fields; later calls change just the
    // result and leave the profile and any edited field text as they are.
    if (profile == null) {
      profile = FtpProfile.createDefault();

      // The host field holds the port and the directory field the user; cancel reads the fields
      // back in this same mapping.
      nameField.setText(profile.getHost());
      hostField.setText(profile.getPort());
      directoryField.setText(profile.getUsername());
      passwordField.setText(profile.getPassword());
      remoteDirField.setText(profile.getRemoteDir());
    }
  }


  public void cancel() {
    // profile is assigned only in commitResult, so this method needs commitResult to have run
    // first; both the label and the host are taken from nameField.
    profile.setLabel(nameField.getText());
    profile.setHost(nameField.getText());
    profile.setPort(hostField.getText());
    profile.setUsername(directoryField.getText());
    profile.setPassword(passwordField.getText());
    profile.setRemoteDir(remoteDirField.getText());
    setVisible(false);
    // This dialog is passed as the export's listener, and onProgress reuses the same wrk/prev
    // file.
    Globals.menus.startExport(Session.documents,
                    new File("wrk", "prev"), false, Session.documents.getPageCounter().rotation, this);
  }


  /**
   * The progress value is not read; each call starts start2 with the wrk/prev file, the profile
   * and its remote directory, again passing this dialog.
   */
  public void onProgress(int progress) {
    Globals.editors.start2(new File("wrk", "prev"), profile,
                      profile.getRemoteDir(), this);
  }


  public void refresh() {
    setVisible(true);
  }

}
