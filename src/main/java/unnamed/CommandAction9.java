/*
 * Toolbar action that, each time it is fired, fetches the current selection as an element array
 * and passes it to Globals.statusBars.alignComponents with the mode code 18.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class CommandAction9 extends ToolbarAction
{
    //===========================================================

    public CommandAction9(String name, Icon icon, String desc)
    {
        super(name, icon, desc);
    }

    //===========================================================

    public void actionPerformed(ActionEvent evt)
    {
        Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte) 18);
    }

    //===========================================================

}
