/*
 * Builds one shared popup menu from Globals.actionSet actions on first request. Later requests
 * return the same menu after re-applying the current look and feel to it.
 */
package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class SidePopupMenu extends JPopupMenu {
    private static SidePopupMenu instance;

    public static SidePopupMenu getMenu() {
        if (instance == null) {
            instance = new SidePopupMenu();

            instance.add(Globals.actionSet.exportAction.createMenuItem());
            instance.addSeparator();
            instance.add(Globals.actionSet.flipHorizontal.createMenuItem());
            instance.add(Globals.actionSet.flipVertical.createMenuItem());
            instance.add(Globals.actionSet.pageUp.createMenuItem());
            instance.add(Globals.actionSet.prevPage.createMenuItem());
        } else {
            // The existing items are kept and only restyled, not rebuilt.
            SwingUtilities.updateComponentTreeUI(instance);
        }

        return instance;
    }
}
