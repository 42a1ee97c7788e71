/*
 * A toolbar action, bound to Shift+C, that calls Globals.statusBars.rebuildSnapshot(false).
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class ToggleAction extends ToolbarAction
{

    public void actionPerformed(ActionEvent actionevent)
    {
        Globals.statusBars.rebuildSnapshot(false);
    }

    public ToggleAction(String s, Icon icon, String s1)
    {
        super(s, icon, s1);
        // 67 is KeyEvent.VK_C and 64 is InputEvent.SHIFT_DOWN_MASK.
        putValue("AcceleratorKey", KeyStroke.getKeyStroke(67, 64));
    }
}
