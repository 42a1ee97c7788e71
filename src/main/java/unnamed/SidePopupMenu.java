package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Shared side popup menu built once on first request and reused afterwards.
 */
public class SidePopupMenu extends JPopupMenu {
    private static SidePopupMenu instance;

    public static SidePopupMenu getMenu() {
        if (instance == null) {
            instance = new SidePopupMenu();

            instance.add(Globals.actionSet.sharedMenuAction.createMenuItem());
            instance.addSeparator();
            instance.add(Globals.actionSet.firstSideAction.createMenuItem());
            instance.add(Globals.actionSet.secondSideAction.createMenuItem());
            instance.add(Globals.actionSet.thirdSideAction.createMenuItem());
            instance.add(Globals.actionSet.lastSideAction.createMenuItem());
        } else {
            // Refreshes the reused menu so it follows the current look and feel.
            SwingUtilities.updateComponentTreeUI(instance);
        }

        return instance;
    }
}
