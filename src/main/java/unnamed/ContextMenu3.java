/*
 * Builds one shared popup menu on first use from the cutAction, editSourceAction, previewAction,
 * exportAction and propertiesAction items, plus separators and extra menus when feature 12 is on.
 * Later calls only refresh its look through updateUI and return it.
 */
package unnamed;

import javax.swing.JPopupMenu;

public class ContextMenu3 extends JPopupMenu {
	private static ContextMenu3 instance;

	public static ContextMenu3 getInstance() {
		if (instance == null) {
			instance = new ContextMenu3();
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
			instance.updateUI();
		}
		return instance;
	}
}
