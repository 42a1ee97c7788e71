/*
 * Toolbar action bound to Ctrl+Y that calls redo on the current page object of the open documents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Wiederherstellen von rückgängig gemachten Aktionen
 */
public class RedoAction extends ToolbarAction
{
    public RedoAction(String text, Icon icon, String toolTip)
    {
        super(text, icon, toolTip);

        putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_Y,InputEvent.CTRL_DOWN_MASK));

        icon = Globals.imageLoader.getIcon("redo24.gif");

    }

    public void actionPerformed(ActionEvent e)
    {
        Session.documents.getCurrentPageObject().redo();
    }
}
