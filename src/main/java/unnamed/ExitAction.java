/*
 * Toolbar action that tries to close the open documents and shows the pattern chooser only if
 * closing succeeds or no document set exists.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ExitAction extends ToolbarAction {
  public ExitAction(String name, Icon icon, String tooltip) {
    super(name, icon, tooltip);
  }

  public void actionPerformed(ActionEvent event) {
    boolean mayExit = true;
    if (Session.documents != null)
      mayExit = Session.documents.closeDocument(true);
    if (mayExit)
      PatternChooserDialog.getInstance().showDialog();
  }
}
