/*
 * Builds one shared popup menu on the first call and reuses it afterwards, reapplying the current
 * look and feel instead of rebuilding it. At the top sits an editor item with its separator, shown
 * only for targets of type 17 while feature 14 is on; choosing it loads the most recent target
 * into the item editor dialog. Below come the shared cut, edit source, preview, paste into, export
 * and properties items, plus extra action-set menus when feature 12 is on.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ContextMenu5 extends JPopupMenu implements ActionListener, IdConstants
{
    /**
     * Created lazily by getMenu and never replaced, so every caller shares this menu and its
     * stored target.
     */
    private static ContextMenu5 instance;

    private JPopupMenu.Separator separator;
    private JMenuItem actionItem;

    private PropertyBag target;

    public static ContextMenu5 getMenu(final PropertyBag target) {
        if (ContextMenu5.instance == null) {
            (ContextMenu5.instance = new ContextMenu5()).actionItem = new JMenuItem(StringTable3.strings[10], Globals.imageLoader.getIcon(""));
            ContextMenu5.instance.actionItem.addActionListener(ContextMenu5.instance);
            ContextMenu5.instance.separator = new JPopupMenu.Separator();
            ContextMenu5.instance.add(ContextMenu5.instance.actionItem);
            ContextMenu5.instance.add(ContextMenu5.instance.separator);
            ContextMenu5.instance.add(Globals.actionSet.cutAction.createMenuItem());
            ContextMenu5.instance.add(Globals.actionSet.editSourceAction.createMenuItem());
            ContextMenu5.instance.add(Globals.actionSet.previewAction.createMenuItem());
            ContextMenu5.instance.add(Globals.actionSet.pasteIntoAction.createMenuItem());
            ContextMenu5.instance.add(Globals.actionSet.exportAction.createMenuItem());
            ContextMenu5.instance.add(Globals.actionSet.propertiesAction.createMenuItem());
            // Checked only while the menu is being built, so a later change to this flag neither
            // adds nor removes these menus.
            if (FeatureFlags.isFeature12()) {
                ContextMenu5.instance.addSeparator();
                Globals.actionSet.addMenus(ContextMenu5.instance);
                ContextMenu5.instance.addSeparator();
                Globals.actionSet.createMenu(ContextMenu5.instance);
            }
        }
        else {
            // A reused menu gets the current look and feel applied to it and all its items.
            SwingUtilities.updateComponentTreeUI(ContextMenu5.instance);
        }

        // Recomputed on every call, so a menu last shown for a type 17 target hides the item again
        // for a target of any other type.
        final boolean visible = target.getType() == 17 && FeatureFlags.isFeature14();
        ContextMenu5.instance.actionItem.setVisible(visible);
        ContextMenu5.instance.separator.setVisible(visible);

        // Overwritten on each call, so actionPerformed always acts on the last target passed in.
        ContextMenu5.instance.target = target;

        return ContextMenu5.instance;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        // Only the editor item is handled here; the other items carry their own actions.
        if (actionEvent.getSource().equals(this.actionItem)) {
            ItemEditorDialog.getInstance().loadItems(this.target);
        }
    }
}
