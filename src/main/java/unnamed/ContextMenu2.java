/*
 * Builds one shared popup menu on first request, with five items from the global action set, and
 * adds two separators and further menus when feature 12 is enabled. Later calls return the same
 * menu after updating it to the current look and feel. The feature flag is read only at that first
 * build.
 */
package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ContextMenu2 extends JPopupMenu {
    private static ContextMenu2 instance;

    public static ContextMenu2 getInstance() {
        if (instance == null) {
            instance = new ContextMenu2();
            instance.add(Globals.actionSet.cutAction.createMenuItem());
            instance.add(Globals.actionSet.editSourceAction.createMenuItem());
            instance.add(Globals.actionSet.previewAction.createMenuItem());
            instance.add(Globals.actionSet.exportAction.createMenuItem());
            instance.add(Globals.actionSet.propertiesAction.createMenuItem());
            if (FeatureFlags.isFeature12()) {
                instance.addSeparator();
                Globals.actionSet.addMenus(instance);
                instance.addSeparator();
                Globals.actionSet.createMenu(instance);
            }
        } else {
            SwingUtilities.updateComponentTreeUI(instance);
        }

        return instance;
    }
}
