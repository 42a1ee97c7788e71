/*
 * Toolbar action bound to Alt+S that calls saveAs with true on the open documents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Aktion für Speichern
 */
public class SaveAction extends ToolbarAction
{
    public SaveAction(String text, Icon icon, String toolTip)
    {
        super(text, icon, toolTip);

        putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_S,InputEvent.ALT_DOWN_MASK));
    }

    public void actionPerformed(ActionEvent e)
    {
        Session.documents.saveAs(true);
    }
}
