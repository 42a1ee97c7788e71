/*
 * Base class for a chain of dialog pages. Each page has a header label, a content panel that
 * subclasses fill, and a button bar with a help button on its left. ButtonListener handles the
 * buttons: on OK it hides this page, passes result to the next page's commitResult and shows that
 * page. For this reason OK stays disabled until setNextDialog links a non-null next page.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Superclass of awt dialogs. Supports multiple pages, header bar with title,
 * and a button bar.
 */
public abstract class BaseDialog extends Dialog {
  /**
   * Settings handed to the next page's commitResult when OK is pressed.
   */
  public Settings result;
  public BaseDialog parentDialog; // Previous dialog
  public BaseDialog nextDialog; // Next dialog
  public JPanel contentPanel;
  public ButtonDialogPanel buttonBar;
  public JButton helpButton;

  /**
   * title is an index into MessageStrings.values and picks the header text.
   */
  public BaseDialog(Frame w, boolean mod, BaseDialog parent, int title) {
    super(w, MessageStrings.values[5], mod);
    parentDialog = parent;
    contentPanel = new JPanel();

    ButtonListener actionListener = new ButtonListener(this);
    buttonBar = new ButtonDialogPanel(MessageStrings.values[50], MessageStrings.values[7], actionListener, false);
    buttonBar.setOkEnabled(false);
    helpButton = new JButton(MessageStrings.values[6]);
    helpButton.addActionListener(actionListener);
    buttonBar.getContentPanel().setLayout(new BorderLayout());
    buttonBar.getContentPanel().add(helpButton, "West");
    // The empty centre panel takes the remaining width, so the help button keeps its preferred
    // size at the far left.
    buttonBar.getContentPanel().add(new JPanel(), "Center");

    JPanel contentPane = new JPanel(new BorderLayout(0, 10));
    contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    contentPane.add(new HeaderLabel(this, MessageStrings.values[title]), "North");
    contentPane.add(contentPanel, "Center");
    contentPane.add(buttonBar, "South");
    setLayout(new GridLayout(1, 1));
    add(contentPane);
    // Closing the window only hides the dialog, so the same page can be shown again.
    addWindowListener(new CloseListener(this));
  }

  public abstract void commitResult(Settings v);

  public abstract void cancel();

  public void setNextDialog(BaseDialog nextDialog)
  {
    this.nextDialog = nextDialog;
    buttonBar.setOkEnabled(nextDialog != null);
  }
}
