package unnamed;

import javax.swing.Icon;

/**
 * Action to toggle the visibility of the application toolbar.
 */
public class ToggleVisibilityAction extends ToggleAction2
{
	/**
	 * Constructs the action with the given info and value. 
	 */
	public ToggleVisibilityAction(String name, Icon icon, String text)
	{
		// The initial toggle state comes from the saved setting.
		super(name, icon, text, Globals.settings.viewCpnPanel);
	}

	/**
	 * Hides or shows the toolbar depending on the state of the underlying checkbox.
	 */
	public void onStateChanged()
	{
		// The setting is stored first, then the window is validated so the layout makes space for
		// or removes the toolbar.
		Globals.settings.viewCpnPanel = isSelected();
		AppSettings2.preferences.setVisible(isSelected());
		AppSettings2.mainWindow.validate();
		AppSettings2.mainWindow.repaint();
	}
}
