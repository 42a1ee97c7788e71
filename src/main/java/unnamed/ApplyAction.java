package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Action that applies a command to the current selection.
 *
 */
public class ApplyAction extends ToolbarAction
{
    public ApplyAction(String name, Icon icon, String description)
    {
    	super(name, icon, description);
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // Command 15 is applied to the single selected element.
        Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte) 15);
    }  
}
