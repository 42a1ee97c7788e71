package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Action that moves the element one level back (index 0 is the front), bound to Shift+Page Up
 */
public class PrevPageAction extends ToolbarAction
{
    /**
     * Construct and setup properties.
     *
     * @param txt  the title of the action
     * @param icon the icon of the action
     * @param tip  the tip shown as tooltip text
     */
    public PrevPageAction(String txt, Icon icon, String tip)
    {
        super(txt, icon, tip);
        // Shift+Page Up triggers the action.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.SHIFT_DOWN_MASK));
    }

    /**
     * Execute the action
     *
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e)
    {
        Globals.statusBars.moveForward(Session.selectionManager.getPrimaryElement(), true);
    }
}
