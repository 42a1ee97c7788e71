/*
 * A single shared popup menu for a GroupTarget. The first forTarget call builds it, and later
 * calls only refresh its look and feel. Each call retargets it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ContextMenu extends JPopupMenu implements ActionListener
{
	/**
	 * Lazily created singleton shared by every target.
	 */
	private static ContextMenu instance;
	private JMenuItem resizeItem;
	private GroupTarget target;
	
	public static ContextMenu forTarget(GroupTarget target)
	{
		if (instance == null)
		{
			instance = new ContextMenu();
			instance.resizeItem = new JMenuItem(StringTable3.strings[19], Globals.imageLoader.getIcon("imgorigsize.gif"));
			instance.resizeItem.addActionListener(instance);
			instance.add(instance.resizeItem);
			instance.addSeparator();
			instance.add(Globals.actionSet.cutAction.createMenuItem());
			instance.add(Globals.actionSet.editSourceAction.createMenuItem());
			instance.add(Globals.actionSet.previewAction.createMenuItem());
			instance.add(Globals.actionSet.pasteIntoAction.createMenuItem());
			instance.add(Globals.actionSet.exportAction.createMenuItem());
			instance.add(Globals.actionSet.propertiesAction.createMenuItem());
			// Extra menus are added only if the flag is on when the menu is first built; later
			// calls never rebuild it.
			if (FeatureFlags.isExtendedMenuEnabled())
			{
				instance.addSeparator();
				Globals.actionSet.addMenus(instance);
				instance.addSeparator();
				Globals.actionSet.createMenu(instance);
			}
		}
		else SwingUtilities.updateComponentTreeUI(instance);
		instance.target = target;
		return instance;
	}
	
	public void actionPerformed(ActionEvent ev)
	{
		// Only the resize item has this menu as listener; the action items handle themselves.
		Globals.statusBars.fitToChildren(target.settings);
	}
}
