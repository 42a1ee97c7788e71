/*
 * A toolbar action that, when triggered, passes the selection manager's element array to an
 * alignment routine on Globals.statusBars. Construction only forwards the name, icon and tooltip
 * to ToolbarAction.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Toolbar action that dispatches the navigator's current target.
 */
public class NavigateAction extends ToolbarAction {

	// *****************************
	// ******** CONSTRUCTOR ********
	// *****************************

	public NavigateAction(String name, Icon icon, String toolTip) {
		super(name, icon, toolTip);
	}

	// ****************************
	// ********* METHODS **********
	// ****************************

	public void actionPerformed(ActionEvent e) {
		// Alignment code 4 is passed unchanged; its meaning is defined by alignComponents.
		Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte) 4);
	}

}
