/*
 * Lazily created modal dialog showing one help image above a button bar that also holds a check
 * box. The button bar and the window's close button both go through applyAndHide, which clears
 * Globals.settings.showParserHelp when the box is ticked and then hides the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class UploadHelpDialog
  extends JDialog
  implements ActionListener
{
  private static UploadHelpDialog instance;
  private JCheckBox dontShowCheck;
  private DialogButtonPanel buttonBar;

  /**
   * Builds the single instance on the first call, owned by the main window; later calls return
   * that same instance with its check box state kept.
   */
  public static UploadHelpDialog getInstance()
  {
    if (instance == null) {
      instance = new UploadHelpDialog(AppSettings2.mainWindow);
    }
    return instance;
  }

  private UploadHelpDialog(Frame frame) {
    super(frame, Strings2.values[0], true);

    JLabel imagePanel = new JLabel(Globals.imageLoader.getIcon("upload_help.gif"));

    this.dontShowCheck = new JCheckBox(LabelStrings2.values[11]);

    this.buttonBar = new DialogButtonPanel(LabelStrings2.values[10], this, true);
    // The button bar's panel is laid out again so the check box sits at the left and an empty
    // filler takes the centre.
    this.buttonBar.getPanel().setLayout(new BorderLayout());
    this.buttonBar.getPanel().add(this.dontShowCheck, "West");
    this.buttonBar.getPanel().add(new JPanel(), "Center");

    JPanel contentPanel = new JPanel(new BorderLayout(0, 10));
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    // 22 and 30 are the JScrollPane constants for an always-shown vertical bar and a horizontal
    // bar shown only as needed.
    contentPanel.add(new JScrollPane(imagePanel, 22, 30), "Center");
    contentPanel.add(this.buttonBar, "South");

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(contentPanel, "Center");

    setSize(550, 400);
    setLocationRelativeTo(frame);
    // The window listener below handles closing instead, so the close button applies the check box
    // just as the button bar does.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    addWindowListener(new WindowAdapter() {
      private final UploadHelpDialog owner = UploadHelpDialog.this;

      public void windowClosing(WindowEvent event) {
        UploadHelpDialog.dismiss(this.owner);
      }
    });
  }

  public void actionPerformed(ActionEvent event) {
    applyAndHide();
  }

  private void applyAndHide() {
    // Only ever clears the flag; an unticked box leaves the setting as it was.
    if (this.dontShowCheck.isSelected())
      Globals.settings.showParserHelp = false;
    setVisible(false);
  }

  public static void dismiss(UploadHelpDialog dialog) {
    dialog.applyAndHide();
  }
}
