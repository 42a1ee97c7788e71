/*
 * Swing action carrying a name and an icon; each time it is fired it clears the shared log panel
 * reached through Services.logPanel.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class ClearLogAction extends AbstractAction
{
    private String commandName;

    //===========================================================

    public ClearLogAction(String name, Icon icon, String command)
    {
        // The name and icon become the action's standard Name and SmallIcon values.
        super(name, icon);
        this.commandName = command;
    }

    //===========================================================

    public void actionPerformed(ActionEvent evt)
    {
        // The stored command name is not used; this always clears the log.
        Services.logPanel.clear();
    }

    //===========================================================

}
