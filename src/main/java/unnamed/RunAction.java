/*
 * Toolbar action bound to F8 that opens the main window through AppSettings2.menus, or shows the
 * demo notice instead when FeatureFlags reports a demo version.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class RunAction extends ToolbarAction
{
    //===========================================================
    // F8 as keyboard shortcut

    public RunAction(String name, Icon icon, String desc)
    {
        super(name, icon, desc);
        putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
    }

    //===========================================================

    public void actionPerformed(ActionEvent evt)
    {
        // The demo check runs on every firing, so the outcome follows the flag's current value.
        if(FeatureFlags.isDemoVersion())
        {
          DemoNotice.showDemoNotice();          
        }
        else
        {
            AppSettings2.menus.showMainWindow();
        }
    }

    //===========================================================

}
