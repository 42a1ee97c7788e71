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
  public JButton parentButton;

  public Toolbar()
  {
    super(new BorderLayout());
    ServiceRegistry.ftpPanel = this;

    mainToolBar = new JToolBar();
    mainToolBar.setFloatable(false);
    mainToolBar.setRollover(true);

    parentButton = mainToolBar.add(ServiceRegistry.ftpActions.newFolderAction);
    parentButton.setToolTipText(ServiceRegistry.ftpActions.newFolderAction.getCommand());
    mainToolBar.add(ServiceRegistry.ftpActions.refreshAction).setToolTipText(ServiceRegistry.ftpActions.refreshAction.getCommand());
    mainToolBar.add(ServiceRegistry.ftpActions.propertiesAction).setToolTipText(ServiceRegistry.ftpActions.propertiesAction.getCommand());

    mainToolBar.add(ServiceRegistry.ftpActions.settingsAction).setToolTipText(ServiceRegistry.ftpActions.settingsAction.getCommand());
    mainToolBar.add(ServiceRegistry.ftpActions.aboutAction).setToolTipText(ServiceRegistry.ftpActions.aboutAction.getCommandName());

    sideToolBar = new JToolBar();
    sideToolBar.setFloatable(false);
    sideToolBar.setRollover(true);
    // Download sits in its own toolbar, apart from the folder buttons.
    sideToolBar.add(ServiceRegistry.ftpActions.exitAction).setToolTipText(ServiceRegistry.ftpActions.exitAction.getCommand());

    add(mainToolBar, BorderLayout.WEST);
    add(sideToolBar, BorderLayout.EAST);
  }
}
