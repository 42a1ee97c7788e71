package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Context menu for an editor
 */
public class StudioPopupMenu extends JPopupMenu implements ActionListener, ItemListener, IdConstants
{
    /**
     * A single shared popup is reused for every editor; show() creates it on first use and
     * retargets it on each later call.
     */
    private static StudioPopupMenu instance;
    private JMenuItem cutItem;
    private JMenuItem copyItem;
    private JMenuItem pasteItem;
    private JMenuItem deleteItem;
    private JMenuItem selectAllItem;
    private JMenuItem actionItem;
    private JMenuItem editorItem;
    private JCheckBoxMenuItem editModeItem;

    /**
     * the editor the menu actions apply to
     */
    private BaseEditor target;

    /**
     * whether changes of the edit mode check box are forwarded to the editor
     */
    private boolean notifyChanges = true;

    public StudioPopupMenu()
    {
        editorItem = new JMenuItem(StringTable3.strings[15], Globals.imageLoader.getIcon("editor.gif"));
        cutItem = new JMenuItem(StringTable3.strings[0], Globals.imageLoader.getIcon("empty.gif"));
        copyItem = new JMenuItem(StringTable3.strings[1], Globals.imageLoader.getIcon("empty.gif"));
        pasteItem = new JMenuItem(StringTable3.strings[2], Globals.imageLoader.getIcon("empty.gif"));
        deleteItem = new JMenuItem(StringTable3.strings[3], Globals.imageLoader.getIcon("empty.gif"));
        selectAllItem = new JMenuItem(StringTable3.strings[4], Globals.imageLoader.getIcon("empty.gif"));
        actionItem = new JMenuItem(StringTable3.strings[7], Globals.imageLoader.getIcon("action.gif"));
        editModeItem = new JCheckBoxMenuItem(StringTable3.strings[5], Globals.imageLoader.getIcon("empty.gif"), false);

        editModeItem.addItemListener(this);
        add(editModeItem);
        // The editor item is only added when this feature is on, but show() still toggles its
        // visibility for every editor.
        if (FeatureFlags.isFeature08()) add(editorItem).addActionListener(this);
        addSeparator();
        add(cutItem).addActionListener(this);
        add(copyItem).addActionListener(this);
        add(pasteItem).addActionListener(this);
        add(deleteItem).addActionListener(this);
        add(selectAllItem).addActionListener(this);
        addSeparator();
        add(actionItem).addActionListener(this);
        addSeparator();
        // These items come from the shared action set, so their enabled state is governed by the
        // menu state manager, not by this menu.
        add(Globals.actionSet.cutAction.createMenuItem());
        add(Globals.actionSet.editSourceAction.createMenuItem());
        add(Globals.actionSet.previewAction.createMenuItem());
        add(Globals.actionSet.exportAction.createMenuItem());
        add(Globals.actionSet.propertiesAction.createMenuItem());

        // Page and object actions are appended only when this feature is on, after their own
        // separators.
        if (FeatureFlags.isFeature12())
        {
            addSeparator();
            Globals.actionSet.addMenus(this);
            addSeparator();
            Globals.actionSet.createMenu(this);
        }
    }

    /**
     * Triggered when the edit mode is toggled
     * @param e the item event
     */
    public void itemStateChanged(ItemEvent e)
    {
        // While show() is syncing the check box to the editor's state, notifyChanges is false so
        // that setState does not echo a mode change back to the editor.
        if (notifyChanges)
        {
            // A checked box selects mode 1 and an unchecked box mode 0.
            if (editModeItem.getState()) target.setMode((byte) 1);
            else target.setMode((byte) 0);
        }
    }

    /**
     * Triggered when an action is executed
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource().equals(editorItem))
        {
            // Mode 0 is set on the editor before the editor dialog is opened on its document.
            target.setMode((byte) 0);
            EditorDialog.open(target.settings);
        }

        else if (e.getSource().equals(cutItem))
        {
            target.cut();
        }

        else if (e.getSource().equals(copyItem))
        {
            target.copy();
        }

        else if (e.getSource().equals(pasteItem))
        {
            target.paste();
        }

        else if (e.getSource().equals(deleteItem))
        {
            target.delete();
        }

        else if (e.getSource().equals(selectAllItem))
        {
            target.selectAll();
        }

        else if (e.getSource().equals(actionItem))
        {
            CellGrid cellGrid = target.settings.getFormat(IdConstants.code83);

            // The dialog starts from the grid's current attribute, and the grid changes only if
            // the user confirms.
            ActionDialog dlg = ActionDialog.create(cellGrid.currentAttributes(), false, AppSettings2.mainWindow);
            dlg.setVisible(true);
            if (dlg.isConfirmed()) cellGrid.applyAttribute(dlg.getAction());
        }
    }


    /**
     * Open the popup
     *
     * @param invoker      the component over which the popup shall be displayed
     * @param target       the editor on which the corresponding actions shall be executed
     * @param x            the x location of the popup
     * @param y            the y location of the popup
     * @param browserEnabled the state of the edit mode check box, also enabling the edit items
     */
    public static void show(Component invoker, BaseEditor target, int x, int y, boolean browserEnabled)
    {
        // for the first time create the popup
        if (instance == null)
        {
            instance = new StudioPopupMenu();
        }

        // otherwise refresh the look and feel of the existing popup
        else SwingUtilities.updateComponentTreeUI(instance);

        // The target must be assigned before the menu is added to it, because every later menu
        // action runs against this editor.
        instance.target = target;
        instance.target.add(instance);
        // The editor item is visible only for an EditorPanel target.
        instance.editorItem.setVisible(target instanceof EditorPanel);
        // notifyChanges must be switched off before setState and back on afterwards; otherwise
        // itemStateChanged would push the restored state into the editor as a new mode.
        instance.notifyChanges = false;
        instance.editModeItem.setState(browserEnabled);
        instance.actionItem.setEnabled(browserEnabled);
        instance.cutItem.setEnabled(browserEnabled);
        instance.copyItem.setEnabled(browserEnabled);
        instance.pasteItem.setEnabled(browserEnabled);
        instance.selectAllItem.setEnabled(browserEnabled);
        instance.deleteItem.setEnabled(browserEnabled);
        // From here on, only the user toggling the box changes the editor's mode.
        instance.notifyChanges = true;

        instance.show(invoker, x, y);
    }
}
