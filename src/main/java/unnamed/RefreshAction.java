/*
 * Toolbar action that, when performed, calls reload on the controller panel held in
 * AppSettings2.controller.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Action that reloads the controller panel.
 *
 */
public class RefreshAction extends ToolbarAction
{
    public RefreshAction(String name, Icon icon, String description)
    {
    	super(name, icon, description);
    }
    
    public void actionPerformed(ActionEvent e)
    {
        AppSettings2.controller.reload();
    }  
}
