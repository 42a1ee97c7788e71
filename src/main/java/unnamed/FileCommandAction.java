package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Opens the publish dialog (export and upload of the site) for the open project.
 */
public class FileCommandAction extends ToolbarAction {
  public FileCommandAction(String name, Icon icon, String command) {
    super(name, icon, command);
  }

  public void actionPerformed(ActionEvent e) {
    // Session.documents is passed as it stands and may be null.
    PublishDialog.getInstance().showFor(Session.documents);
  }
}
