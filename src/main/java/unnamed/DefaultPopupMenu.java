package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class DefaultPopupMenu extends JPopupMenu
{
    private static DefaultPopupMenu instance;

    public static DefaultPopupMenu getInstance() {
        if (DefaultPopupMenu.instance == null) {
            (DefaultPopupMenu.instance = new DefaultPopupMenu()).add(Globals.actionSet.undoAction.createMenuItem());
            DefaultPopupMenu.instance.add(Globals.actionSet.redoAction.createMenuItem());
            DefaultPopupMenu.instance.add(Globals.actionSet.cutAction.createMenuItem());
            DefaultPopupMenu.instance.add(Globals.actionSet.copyAction.createMenuItem());
            DefaultPopupMenu.instance.add(Globals.actionSet.pasteAction.createMenuItem());
            DefaultPopupMenu.instance.add(Globals.actionSet.selectAllAction.createMenuItem());
            if (FeatureFlags.isFeature12()) {
                DefaultPopupMenu.instance.addSeparator();
                Globals.actionSet.addEditItems(DefaultPopupMenu.instance);
                DefaultPopupMenu.instance.addSeparator();
                Globals.actionSet.addViewItems(DefaultPopupMenu.instance);
            }
        }
        else {
            SwingUtilities.updateComponentTreeUI(DefaultPopupMenu.instance);
        }
        return DefaultPopupMenu.instance;
    }
}
