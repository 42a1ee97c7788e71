/*
 * Provides one shared popup menu with the cut, edit source, preview, paste into, export and
 * properties items, plus extra action-set menus when feature 12 is on. The menu is built on the
 * first call; later calls only reapply the current look and feel.
 */
package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class DefaultPopupMenu extends JPopupMenu
{
    private static DefaultPopupMenu instance;

    public static DefaultPopupMenu getInstance() {
        if (DefaultPopupMenu.instance == null) {
            (DefaultPopupMenu.instance = new DefaultPopupMenu()).add(Globals.actionSet.cutAction.createMenuItem());
            DefaultPopupMenu.instance.add(Globals.actionSet.editSourceAction.createMenuItem());
            DefaultPopupMenu.instance.add(Globals.actionSet.previewAction.createMenuItem());
            DefaultPopupMenu.instance.add(Globals.actionSet.pasteIntoAction.createMenuItem());
            DefaultPopupMenu.instance.add(Globals.actionSet.exportAction.createMenuItem());
            DefaultPopupMenu.instance.add(Globals.actionSet.propertiesAction.createMenuItem());
            // Checked only while building, so a later change to this flag does not alter the menu.
            if (FeatureFlags.isFeature12()) {
                DefaultPopupMenu.instance.addSeparator();
                Globals.actionSet.addMenus(DefaultPopupMenu.instance);
                DefaultPopupMenu.instance.addSeparator();
                Globals.actionSet.createMenu(DefaultPopupMenu.instance);
            }
        }
        else {
            // A reused menu gets the current look and feel applied to it and its items.
            SwingUtilities.updateComponentTreeUI(DefaultPopupMenu.instance);
        }
        return DefaultPopupMenu.instance;
    }
}
