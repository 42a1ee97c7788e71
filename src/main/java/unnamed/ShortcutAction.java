package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * A selectable action bound to Ctrl+L.
 */
public class ShortcutAction extends ToggleAction2 {
    /**
     * Construct the shortcut action.
     */
    public ShortcutAction(String strName, Icon nameSmall,
                          String strToolTip) {
        super(strName, nameSmall, strToolTip, true);

        // define short key
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke
                 (KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK));
    }

    /**
     * Pass the current selection state on.
     */
    public void onStateChanged() {
        // The selected state is passed to the shared clipboard as its reversed flag.
        AppSettings2.clipboard.updateLayout(isSelected());
    }
}
