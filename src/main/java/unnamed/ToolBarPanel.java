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
    mainToolBar.add(ServiceRegistry.actions.newAction).setToolTipText(ServiceRegistry.actions.newAction.getShortDescription());
    mainToolBar.add(ServiceRegistry.actions.openAction).setToolTipText(ServiceRegistry.actions.openAction.getShortDescription());
    mainToolBar.add(ServiceRegistry.actions.saveAction).setToolTipText(ServiceRegistry.actions.saveAction.getShortDescription());

    mainToolBar.add(ServiceRegistry.actions.undoAction).setToolTipText(ServiceRegistry.actions.undoAction.getShortDescription());
    mainToolBar.add(ServiceRegistry.actions.redoAction).setToolTipText(ServiceRegistry.actions.redoAction.getShortDescription());

    sideToolBar = new JToolBar();
    sideToolBar.setFloatable(false);
    sideToolBar.setRollover(true);
    // Help sits in its own toolbar placed on the east side so it stays apart from the file and
    // edit buttons.
    sideToolBar.add(ServiceRegistry.actions.helpAction).setToolTipText(ServiceRegistry.actions.helpAction.getShortDescription());

    // add components to panel
    add(mainToolBar, BorderLayout.WEST);
    add(sideToolBar, BorderLayout.EAST);
  }

}
