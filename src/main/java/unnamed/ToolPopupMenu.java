/*
 * Builds one shared popup menu from Globals.actionSet on first request and returns that same
 * object afterwards. Six fixed action items come first; when FeatureFlags.isFeature12() is true at
 * creation time, two groups added by addMenus and createMenu follow, each after a separator.
 */
package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ToolPopupMenu extends JPopupMenu {
    private static ToolPopupMenu instance;

    public static ToolPopupMenu getMenu() {
        if (instance == null) {
            instance = new ToolPopupMenu();

            instance.add(Globals.actionSet.cutAction.createMenuItem());
            instance.add(Globals.actionSet.editSourceAction.createMenuItem());
            instance.add(Globals.actionSet.previewAction.createMenuItem());
            instance.add(Globals.actionSet.pasteIntoAction.createMenuItem());
            instance.add(Globals.actionSet.exportAction.createMenuItem());
            instance.add(Globals.actionSet.propertiesAction.createMenuItem());
            if (FeatureFlags.isFeature12()) {
                instance.addSeparator();
                Globals.actionSet.addMenus(instance);
                instance.addSeparator();
                Globals.actionSet.createMenu(instance);
            }
        } else {
            // An existing menu keeps its items, so the feature check is not repeated; only the
            // current look and feel is re-applied.
            SwingUtilities.updateComponentTreeUI(instance);
        }

        return instance;
    }
}
