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
public class PasteAction3 extends ToolbarAction
{
    public PasteAction3(String text, Icon icon, String toolTip)
    {
        super(text, icon, toolTip);

        // The accelerator is Shift+V.
        putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_V,InputEvent.SHIFT_DOWN_MASK));

        icon = Globals.imageLoader.getIcon("paste24.gif");

    }

    public void actionPerformed(ActionEvent e)
    {
        // Dispatches when no selected view is being text-edited, or when any modifier bit above
        // CTRL_MASK is set, for example ALT, which bypasses that check.
        if (e.getModifiers() > ActionEvent.CTRL_MASK ||
            !Session.selectionManager.hasTopLevelItem()) {
            Globals.viewManager.setMode((byte) 4);
        }
    }
}
