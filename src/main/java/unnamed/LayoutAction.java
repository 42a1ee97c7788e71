package unnamed;

import javax.swing.Icon;

/*
 * A toggle action for the layout setting
 * 
 */
public class LayoutAction extends BaseAction {
	public LayoutAction(String name, Icon image, String description) {
		super(name,image,description,Services.settings.layoutSelected);		
	}
	
	// Overridden from superclass
	public void onStateChanged() {
		Services.settings.layoutSelected=isSelected();
		AppContext.toolBar.setSelected(isSelected());
		AppContext.mainWindow.validate();
		AppContext.mainWindow.repaint();
	}
}
