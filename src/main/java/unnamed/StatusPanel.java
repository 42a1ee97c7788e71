/*
 * A panel titled with MenuStrings.strings[3] that lays out six custom buttons from
 * Globals.actionSet in a GridBagLayout, using the shared AppSettings2.helper constraints.
 */
package unnamed;

import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class StatusPanel extends JPanel
{

    public StatusPanel()
    {
        super(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(MenuStrings.strings[3]));
        // Replaces the layout passed to super with a new GridBagLayout before any child is added.
        setLayout(new GridBagLayout());
        // The shared helper is set again before each add, so each setConstraints call must stay
        // directly before its add.
        AppSettings2.helper.setConstraints(2, 1, 2, 1, 0.0D, 0.0D, 10, 0, new Insets(1, 1, 1, 1), 0, 0);
        add(Globals.actionSet.actionMenuItem.createCustomButton(), AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 2, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(1, 1, 1, 1), 0, 0);
        add(Globals.actionSet.windowCloseAction.createCustomButton(), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 2, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(1, 1, 1, 1), 0, 0);
        add(Globals.actionSet.sendCommandAction.createCustomButton(), AppSettings2.helper);
        AppSettings2.helper.setConstraints(3, 2, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(1, 1, 1, 1), 0, 0);
        add(Globals.actionSet.sendCommandAction2.createCustomButton(), AppSettings2.helper);
        AppSettings2.helper.setConstraints(4, 2, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(1, 1, 1, 1), 0, 0);
        add(Globals.actionSet.commandAction3.createCustomButton(), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 3, 2, 1, 0.0D, 0.0D, 10, 0, new Insets(1, 1, 1, 1), 0, 0);
        add(Globals.actionSet.windowTileAction.createCustomButton(), AppSettings2.helper);
    }
}
