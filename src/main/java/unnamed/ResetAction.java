/*
 * Toolbar action that sets the shared view manager's mode to 0 when triggered.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ResetAction extends ToolbarAction {
   public ResetAction(String text, Icon icon, String desc) {
      super(text, icon, desc);
   }
   
   public void actionPerformed(ActionEvent e) {
	  Globals.viewManager.setMode((byte)(0));
   }
}
