package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Einfügen von Objekten
 */
public class PasteAction3 extends ActionBase
{
    public PasteAction3(String text, Icon icon, String toolTip)
    {
        super(text, icon, toolTip);

        // The accelerator is Shift+V.
        putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_V,InputEvent.SHIFT_DOWN_MASK));

        largeIcon = Services.imageLoader.loadIcon("paste24.gif");

    }

    public void actionPerformed(ActionEvent e)
    {
        // Dispatches when the action is not read-only, or when any modifier bit above CTRL_MASK is
        // set, for example ALT, which bypasses the read-only check.
        if (e.getModifiers() > ActionEvent.CTRL_MASK ||
            !AppSettings.current.isReadOnly()) {
            Services.viewManager.dispatch((byte) 4);
        }
    }
}
