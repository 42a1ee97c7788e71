/*
 * Toolbar strip for the local file side. Folder actions (parent, new folder, delete, refresh and
 * rename) sit in a fixed toolbar on the west side, and upload sits alone in a second toolbar on
 * the east side. All actions come from ServiceRegistry.ftpActions, and each button's tooltip is
 * set from that action's name or command.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ToolBarPanel extends JPanel
{
  private JToolBar mainToolBar;
  private JToolBar sideToolBar;
  
  public ToolBarPanel()
  {
    super(new BorderLayout());
    
    // create components
    mainToolBar = new JToolBar();
    mainToolBar.setFloatable(false);
    mainToolBar.setRollover(true);

    // add returns the created button, so the tooltip is set on that button directly.
    mainToolBar.add(ServiceRegistry.ftpActions.localParentAction).setToolTipText(ServiceRegistry.ftpActions.localParentAction.getName());
    mainToolBar.add(ServiceRegistry.ftpActions.localNewFolderAction).setToolTipText(ServiceRegistry.ftpActions.localNewFolderAction.getName());
    // Delete, refresh and upload take their tooltip from getCommand, while parent, new folder and
    // rename use getName.
    mainToolBar.add(ServiceRegistry.ftpActions.localDeleteAction).setToolTipText(ServiceRegistry.ftpActions.localDeleteAction.getCommand());

    mainToolBar.add(ServiceRegistry.ftpActions.localRefreshAction).setToolTipText(ServiceRegistry.ftpActions.localRefreshAction.getCommand());
    mainToolBar.add(ServiceRegistry.ftpActions.localRenameAction).setToolTipText(ServiceRegistry.ftpActions.localRenameAction.getName());

    sideToolBar = new JToolBar();
    sideToolBar.setFloatable(false);
    sideToolBar.setRollover(true);
    // Upload sits in its own toolbar on the east side, next to the remote panel, apart from the
    // folder buttons.
    sideToolBar.add(ServiceRegistry.ftpActions.uploadAction).setToolTipText(ServiceRegistry.ftpActions.uploadAction.getCommand());

    // add components to panel
    add(mainToolBar, BorderLayout.WEST);
    // BorderLayout keeps the two toolbars at opposite edges with no center component between them.
    add(sideToolBar, BorderLayout.EAST);
  }

}
