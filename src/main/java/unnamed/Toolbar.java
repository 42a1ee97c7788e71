/*
 * Builds a two-part tool bar for the remote side from the actions in ServiceRegistry.ftpActions,
 * which must be set before construction, and registers itself as ServiceRegistry.ftpPanel. Folder
 * actions go in a left-hand bar and download in a right-hand one. Each button's tool tip comes
 * from its action's command text.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Tool bar of the remote side; the tree enables its parent button below the root.
 */
public class Toolbar extends JPanel
{
  private JToolBar mainToolBar;
  private JToolBar sideToolBar;
  /**
   * Public so other code can enable or disable it; it is the button that JToolBar.add created for
   * remoteParentAction.
   */
  public JButton parentButton;

  public Toolbar()
  {
    super(new BorderLayout());
    ServiceRegistry.ftpPanel = this;

    mainToolBar = new JToolBar();
    // The bar is fixed in place and uses rollover buttons; the side bar below gets the same
    // settings.
    mainToolBar.setFloatable(false);
    mainToolBar.setRollover(true);

    parentButton = mainToolBar.add(ServiceRegistry.ftpActions.remoteParentAction);
    parentButton.setToolTipText(ServiceRegistry.ftpActions.remoteParentAction.getCommand());
    mainToolBar.add(ServiceRegistry.ftpActions.remoteNewFolderAction).setToolTipText(ServiceRegistry.ftpActions.remoteNewFolderAction.getCommand());
    mainToolBar.add(ServiceRegistry.ftpActions.remoteDeleteAction).setToolTipText(ServiceRegistry.ftpActions.remoteDeleteAction.getCommand());

    mainToolBar.add(ServiceRegistry.ftpActions.remoteRefreshAction).setToolTipText(ServiceRegistry.ftpActions.remoteRefreshAction.getCommand());
    mainToolBar.add(ServiceRegistry.ftpActions.remoteRenameAction).setToolTipText(ServiceRegistry.ftpActions.remoteRenameAction.getCommandName());

    sideToolBar = new JToolBar();
    sideToolBar.setFloatable(false);
    sideToolBar.setRollover(true);
    // Download sits in its own toolbar, apart from the folder buttons.
    sideToolBar.add(ServiceRegistry.ftpActions.downloadAction).setToolTipText(ServiceRegistry.ftpActions.downloadAction.getCommand());

    // WEST and EAST in the BorderLayout pin the two bars to opposite ends of the panel.
    add(mainToolBar, BorderLayout.WEST);
    add(sideToolBar, BorderLayout.EAST);
  }
}
