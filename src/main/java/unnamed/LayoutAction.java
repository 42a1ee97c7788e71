package unnamed;

import javax.swing.Icon;

/*
 * A toggle action for the layout setting
 * 
 */
public class LayoutAction extends ToggleAction2 {
	public LayoutAction(String name, Icon image, String description) {
		super(name,image,description,Globals.settings.viewFontPanel);		
	}
	
	// Overridden from superclass
	public void onStateChanged() {
		Globals.settings.viewFontPanel=isSelected();
		AppSettings2.toolBar.setSecondaryToolBarVisible(isSelected());
		AppSettings2.mainWindow.validate();
		AppSettings2.mainWindow.repaint();
	}
}
