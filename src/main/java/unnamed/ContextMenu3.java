package unnamed;

import javax.swing.JPopupMenu;

public class ContextMenu3 extends JPopupMenu {
	private static ContextMenu3 instance;

	public static ContextMenu3 getInstance() {
		if (instance == null) {
			instance = new ContextMenu3();
			instance.add(Globals.actionSet.firstMenuAction.createMenuItem());
			instance.add(Globals.actionSet.secondMenuAction.createMenuItem());
			instance.add(Globals.actionSet.thirdMenuAction.createMenuItem());
			instance.add(Globals.actionSet.fourthMenuAction.createMenuItem());
			instance.add(Globals.actionSet.fifthMenuAction.createMenuItem());
			if (FeatureFlags.isFeature12()) {
				instance.addSeparator();
				Globals.actionSet.addGroupItems(instance);
				instance.addSeparator();
				Globals.actionSet.addExtraItems(instance);
			}
		} else {
			instance.updateUI();
		}
		return instance;
	}
}
