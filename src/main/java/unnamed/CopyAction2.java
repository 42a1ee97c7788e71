/*
 * A toolbar action, bound to Alt+C, that marks the session's documents as modified.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class CopyAction2 extends ToolbarAction
{

    public void actionPerformed(ActionEvent actionevent)
    {
        Session.documents.setModified(true);
    }

    public CopyAction2(String s, Icon icon, String s1)
    {
        super(s, icon, s1);
        // 67 is KeyEvent.VK_C and 512 is InputEvent.ALT_DOWN_MASK.
        putValue("AcceleratorKey", KeyStroke.getKeyStroke(67, 512));
    }
}
