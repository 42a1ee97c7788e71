package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Toggle action bound to Ctrl+R
 */
public class ReloadAction extends ToggleAction2
{
    /**
     * Construct and setup properties.
     *
     * @param txt  the title of the action
     * @param icon the icon of the action
     * @param tip  the tip shown as tooltip text
     */
    public ReloadAction(String txt, Icon icon, String tip)
    {
        super(txt, icon, tip, false);
        // Ctrl+R triggers the toggle.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK));
    }

    /**
     * Executed when the action is triggered
     */
    public void onStateChanged()
    {
        // Every state change reloads the clipboard, in either toggle direction.
        AppSettings2.clipboard.resetGridSpacing();
    }
}
