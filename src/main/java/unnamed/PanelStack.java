package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.event.MouseInputListener;

/**
 * Stacks panels in one container and shows only the one whose panel id equals the selected panel
 * setting.
 */
public class PanelStack extends ViewPanel
{
	private boolean active = true;
	private ArrayList panels;
	private MouseInputListener mouseHandler;
	
	public PanelStack(PropertyBag theSettings)
	{
		super(theSettings);
		useSettings = false;
		setLayout(null);
		panels = new ArrayList();
	}
	
	public void addMouseHandler(MouseInputListener listener)
	{
		this.mouseHandler = listener;
	}
	
	public void setCursor(Cursor newCursor)
	{
		super.setCursor(newCursor);
		for (int i=0; i<panels.size(); i++)
			((StackPanel)panels.get(i)).setCursor(newCursor);
	}
	
	public void onBoundsChanged(Rectangle newSize)
	{
		StackPanel panel;
		for (int i=0; i<panels.size(); i++)
		{
			panel = (StackPanel)panels.get(i);
			panel.settings.putInt(IdConstants.code7, newSize.width);
			panel.settings.putInt(IdConstants.code8, newSize.height);
			panel.settings.syncBounds();
			panel.settings.refresh();// after changing bounds, force a reset
		}
	}
	
	// Updates the current panel's visibility.
	public void notifyChange(Object key)
	{
		if (key.equals(IdConstants.code51))
			updateVisibility();
	}
	
	public void updateVisibility()
	{
		int selectedPanelIndex = settings.getInt(IdConstants.code51); // index of the panel to be shown
		StackPanel panel;
		for (int i=0; i<panels.size(); i++)
		{
			panel = (StackPanel)panels.get(i);
			panel.setVisible(panel.settings.getInt(IdConstants.code53) == selectedPanelIndex);
		}
	}
	
	/**
	 * Returns the panel whose panel id equals the selected panel setting, or null if there is none.
	 * @return {@link StackPanel}
	 */
	public StackPanel getCurrentPanel()
	{
		// The setting is compared with panel ids, as in updateVisibility.
		return getPanel(settings.getInt(IdConstants.code51));
	}
	
	/**
	 * Adds a new panel to the internal list and assigns the event handler.
	 * @param panel {@link StackPanel}
	 */
	public void addPanel(StackPanel panel)
	{
		// The mouse handler must be set first, since it is attached only when a panel is added.
		if (!panels.contains(panel))
		{
			panels.add(panel);
			add(panel);
			panel.addMouseListener(mouseHandler);
			panel.addMouseMotionListener(mouseHandler);
			updateVisibility();
		}
	}
	
	public StackPanel removePanel(int index)
	{
		StackPanel target = null;
		for (int i=0; i<panels.size(); i++)
			if (((StackPanel)panels.get(i)).settings.getInt(IdConstants.code53) == index)
			{
				target = (StackPanel)panels.remove(i);
				break;
			}
		// If no panel has that id, null is passed to remove and null is returned.
		remove(target);
		updateVisibility();
		return target;
	}
	
	public StackPanel getPanel(int index)
	{
		for (int i=0; i<panels.size(); i++)
		{
			StackPanel panel = (StackPanel)panels.get(i);
			if (panel.settings.getInt(IdConstants.code53) == index)
				return panel;
		}
		return null;
	}
	
	public void onChildChanged(int elementId, int callback, Component target)
	{
		ToolPopupMenu.getMenu().show(target == null ? this : target, elementId, callback);
	}
	
	public void paintDirect(Graphics2D g)
	{
	}	
	
	public void fireChildChanged(int elementId, int callback, Component target)
	{
		ViewPanel child = getCurrentPanel();
		if (child != null)
			child.fireChildChanged(elementId, callback, target);
	}
}
