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

    // JToolBar.add returns the button it created for the action, so the tooltip is set on that
    // button.
    mainToolBar.add(ServiceRegistry.ftpActions.disconnectAction).setToolTipText(ServiceRegistry.ftpActions.disconnectAction.getName());
    mainToolBar.add(ServiceRegistry.ftpActions.uploadAction).setToolTipText(ServiceRegistry.ftpActions.uploadAction.getName());
    mainToolBar.add(ServiceRegistry.ftpActions.downloadAction).setToolTipText(ServiceRegistry.ftpActions.downloadAction.getCommand());

    mainToolBar.add(ServiceRegistry.ftpActions.deleteAction).setToolTipText(ServiceRegistry.ftpActions.deleteAction.getCommand());
    mainToolBar.add(ServiceRegistry.ftpActions.renameAction).setToolTipText(ServiceRegistry.ftpActions.renameAction.getName());

    sideToolBar = new JToolBar();
    sideToolBar.setFloatable(false);
    sideToolBar.setRollover(true);
    // Upload sits in its own toolbar on the east side, next to the remote panel, apart from the
    // folder buttons.
    sideToolBar.add(ServiceRegistry.ftpActions.helpAction).setToolTipText(ServiceRegistry.ftpActions.helpAction.getCommand());

    // add components to panel
    add(mainToolBar, BorderLayout.WEST);
    add(sideToolBar, BorderLayout.EAST);
  }

}
