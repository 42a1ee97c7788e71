/*
 * Dialog page inside PublishDialog for choosing an output directory, with a path field, a browse
 * button and an OK/Cancel bar. OK is enabled only while the field names an existing directory and
 * the owner reports a selection. This is rechecked on every caret move and after browsing. OK
 * stores the path in the current document's page counter and exports there, Cancel hides the
 * owner, and loadFromSettings fills the field from that stored path.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class FileChooserPanel extends JPanel implements ActionListener, CaretListener
{

  private PublishDialog owner;
  private JTextField pathField;
  private ImageButton browseButton;
  private ButtonDialogPanel okCancelBar;

  public FileChooserPanel(PublishDialog owner)
  {
    super(new BorderLayout(0, 10));
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    this.owner = owner;

    pathField = new JTextField();
    pathField.addCaretListener(this);
    browseButton = new ImageButton("open.gif", this);

    Container content = new JPanel(new GridBagLayout());
    // AppSettings2.helper is shared and reconfigured before each add, so every add must come
    // straight after its own setConstraints call.
    AppSettings2.helper.setConstraints(1, 1, 2, 1, 1.0d, 0.0d, 18, 2, new Insets(1, 1, 15, 1), 0, 0);
    content.add(new JLabel(Labels2.labels[52]), AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 2, 1, 1, 0.0d, 0.0d, 17, 0, new Insets(1, 1, 1, 10), 0, 0);
    content.add(new JLabel(Strings2.values[1]), AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 3, 1, 1, 1.0d, 0.0d, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
    content.add(pathField, AppSettings2.helper);
    AppSettings2.helper.setConstraints(2, 3, 1, 1, 0.0d, 0.0d, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
    content.add(browseButton, AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 4, 2, 1, 1.0d, 1.0d, 10, 1, new Insets(1, 1, 1, 1), 0, 0);
    // A blank filler panel takes up the fourth row below the path field.
    content.add(new JPanel(), AppSettings2.helper);

    okCancelBar = new ButtonDialogPanel(Strings2.values[18], Strings2.values[19], this, true);

    add(content, BorderLayout.CENTER);
    add(okCancelBar, BorderLayout.SOUTH);
  }

  public void loadFromSettings()
  {
    // The stored fontName field holds the last accepted export path.
    pathField.setText(owner.getCurrentDoc().getPageCounter().fontName);
    updateOkState();
  }

  public void actionPerformed(ActionEvent event)
  {
    if (event.getSource().equals(browseButton))
    {
      DirectoryChooserDialog.getInstance().display();
      File dir = DirectoryChooserDialog.getInstance().getSelectedDir();
      // A null result leaves the text unchanged, but the OK state is still rechecked.
      if (dir != null) pathField.setText(dir.getPath());
      updateOkState();
    }
    else
    {
      // Commands other than CANCEL and OK are ignored.
      if (event.getActionCommand().equals("CANCEL")) //$NON-NLS-1$
      {
        owner.setVisible(false);
      }
      else if (event.getActionCommand().equals("OK")) //$NON-NLS-1$
      {
        // The path is written back first, so the next loadFromSettings shows it.
        owner.getCurrentDoc().getPageCounter().fontName = pathField.getText();
        owner.exportToFile(new File(pathField.getText()));
      }
    }
  }

  public void caretUpdate(CaretEvent caretevent)
  {
    updateOkState();
  }

  public void updateOkState()
  {
    // Relative paths resolve against the working directory, and an empty field fails the exists
    // check, so OK stays disabled.
    File file = new File(pathField.getText());
    boolean correctPath = file.exists() && file.isDirectory() && owner.hasSelection();
    okCancelBar.setOkEnabled(correctPath);
  }
}
