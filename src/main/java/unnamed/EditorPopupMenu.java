/*
 * Builds one shared right-click menu for the editor and retargets it on each use. showAt creates
 * the menu on its first call and afterwards only refreshes its look, points it at the
 * RightClickMenu passed in, and sets the lock toggle and edit items from its enable flag before
 * showing it. The menu's own items send clicks to actionPerformed, which forwards each to the
 * current owner or to Globals.statusBars, while the items built from Globals.actionSet are not
 * handled here. The lock check box switches the owner between modes 1 and 0, but only while
 * ignoreStateChange is true.
 */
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
 * Right click popup menu in the editor. A single instance is shared and reused.
 *
 */
public class EditorPopupMenu 
    extends JPopupMenu
    implements ActionListener, ItemListener, IdConstants
{
    /**
     * Created lazily by showAt; every caller shares this one instance, so the fields below always
     * reflect the most recent call.
     */
    private static EditorPopupMenu pm;    
    
    private JMenuItem openItem;
    private JMenuItem copyItem;
    private JMenuItem pasteItem;
    private JMenuItem deleteItem;
    private JMenuItem renameItem;
    private JMenuItem actionItem;
    private JMenuItem propertiesItem;
    private JMenuItem alignLeftItem;
    private JMenuItem alignRightItem;
    private JMenuItem alignTopItem;
    private JMenuItem alignBottomItem;
    private JMenuItem previewItem;
    
    private JCheckBoxMenuItem lockItem;
    
    /**
     * Set by showAt before each show; both handlers dereference it, so it is non-null only once
     * showAt has run.
     */
    private RightClickMenu owner;
    
    /**
     * itemStateChanged acts only while this is true; showAt sets it false while it sets the check
     * box from code, so that call does not change the owner's mode.
     */
    private boolean ignoreStateChange = true;
    
    public EditorPopupMenu()
    {
        // Labels come from StringTable3.strings by fixed index; this class uses indices 0 to 5, 7,
        // 12 and 16.
        openItem = new JMenuItem(StringTable3.strings[0]);
        copyItem = new JMenuItem(StringTable3.strings[1]);
        pasteItem = new JMenuItem(StringTable3.strings[2]);
        deleteItem = new JMenuItem(StringTable3.strings[3]);
        renameItem = new JMenuItem(StringTable3.strings[4]);        
        
        propertiesItem = new JMenuItem(StringTable3.strings[7]);
             
        lockItem = new JCheckBoxMenuItem(StringTable3.strings[5], false);
        lockItem.addItemListener(this);
        
        // Each align label joins the shared prefix at index 12 with a per-side label; Resources2
        // labels and icons 0 to 3 line up with the modes 0 to 3 that actionPerformed passes to
        // applyModeToAll.
        alignLeftItem = new JMenuItem(
                StringTable3.strings[12]+" "+Resources2.labels[0],
                Resources2.icons[0]);
        alignLeftItem.addActionListener(this);
        alignRightItem = new JMenuItem(
                StringTable3.strings[12]+" "+Resources2.labels[1],
                Resources2.icons[1]);
        alignRightItem.addActionListener(this);
        alignTopItem = new JMenuItem(
                StringTable3.strings[12]+" "+Resources2.labels[2],
                Resources2.icons[2]);
        alignTopItem.addActionListener(this);
        alignBottomItem = new JMenuItem(
                StringTable3.strings[12]+" "+Resources2.labels[3],
                Resources2.icons[3]);
        alignBottomItem.addActionListener(this);
        
        previewItem = new JMenuItem(StringTable3.strings[16],
                Globals.imageLoader.getIcon("action.gif"));
        previewItem.addActionListener(this);
        add(previewItem);
        
        addSeparator();
        add(lockItem);
        addSeparator();
        // add returns the item it was given, so the listener is attached in the same call.
        add(openItem).addActionListener(this);
        add(copyItem).addActionListener(this);
        add(pasteItem).addActionListener(this);
        add(deleteItem).addActionListener(this);
        add(renameItem).addActionListener(this);
        addSeparator();
        add(propertiesItem).addActionListener(this);
        addSeparator();
        
        add(alignLeftItem);
        add(alignRightItem);
        add(alignTopItem);
        add(alignBottomItem);
        addSeparator();
        
        // These items come ready-made from the shared action set and are not matched in
        // actionPerformed.
        add(Globals.actionSet.cutAction.createMenuItem());
        add(Globals.actionSet.editSourceAction.createMenuItem());
        add(Globals.actionSet.previewAction.createMenuItem());
        add(Globals.actionSet.pasteIntoAction.createMenuItem());
        actionItem = add(Globals.actionSet.exportAction.createMenuItem());
        add(Globals.actionSet.propertiesAction.createMenuItem());
        // The extra action-set menus are appended only when feature 12 is on.
        if (FeatureFlags.isFeature12())
        {        
	        addSeparator();
	        Globals.actionSet.addMenus(this);
	        addSeparator();
	        Globals.actionSet.createMenu(this);
        }
    }
    
    public void itemStateChanged(ItemEvent e)
    {
        if (ignoreStateChange)
        {
            // Checked gives the owner mode 1, unchecked gives mode 0.
            if (lockItem.getState() == true)
            {
                owner.setMode((byte) 1);
            }
            else
            {
                owner.setMode((byte) 0);
            }
        }
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // Dispatch compares the event source with each stored item in turn; a source matching none
        // of them does nothing.
        if (e.getSource().equals(openItem))
        {
            owner.cut();
        }
        else if (e.getSource().equals(copyItem))
        {
            owner.copy();
        }
        else if (e.getSource().equals(pasteItem))
        {
            owner.paste();
        }
        else if (e.getSource().equals(deleteItem))
        {
            owner.delete();
        }
        else if (e.getSource().equals(renameItem))
        {
            owner.selectAll();
        }
        else if (e.getSource().equals(propertiesItem))
        {
            //edit action
            CellGrid grid = owner.settings.getFormat(code83);
            ActionDialog ad = ActionDialog.create(grid.currentAttributes(),
                    false, AppSettings2.mainWindow);
            ad.setVisible(true);
            if (ad.isConfirmed())
            {
                grid.applyAttribute(ad.getAction());
            }
        }
        else if (e.getSource().equals(alignLeftItem))
        {
            Globals.statusBars.applyModeToAll((byte) 0);
        }
        else if (e.getSource().equals(alignRightItem))
        {
            Globals.statusBars.applyModeToAll((byte) 1);
        }
        else if (e.getSource().equals(alignTopItem))
        {
            Globals.statusBars.applyModeToAll((byte) 2);
        }
        else if (e.getSource().equals(alignBottomItem))
        {
            Globals.statusBars.applyModeToAll((byte) 3);
        }
        else if (e.getSource().equals(previewItem))
        {
            ItemListDialog.getInstance().newItem(owner.settings.getParent());
        }      
    }    
    
    public static void showAt(Component invoker, RightClickMenu owner, 
            int x, int y, boolean enable)
    {
        if (pm == null)
        {
            pm = new EditorPopupMenu();
        }
        else
        {
            //update the UI of the reused menu
            SwingUtilities.updateComponentTreeUI(pm);
        }
        
        pm.owner = owner;
        pm.owner.add(pm);
        
        // Lowered so the setState call below skips the mode change, and raised again before the
        // menu appears so the user's own clicks on the lock item take effect.
        pm.ignoreStateChange = false;
        // Preview is only available when exactly one element is selected.
        pm.previewItem.setEnabled(Session.selectionManager.getSelectionCount() == 1);
        pm.lockItem.setState(enable);
        // The one enable flag drives the lock check state and every edit item together, so a false
        // value shows the lock unchecked and those items greyed out.
        pm.propertiesItem.setEnabled(enable);
        pm.openItem.setEnabled(enable);
        pm.copyItem.setEnabled(enable);
        pm.pasteItem.setEnabled(enable);
        pm.renameItem.setEnabled(enable);
        pm.deleteItem.setEnabled(enable);
        pm.ignoreStateChange = true;
        pm.show(invoker, x, y);
    }
}
