/*
 * Toolbar action that passes the currently selected elements to the status bars' alignComponents,
 * with code 7.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ToolbarActionA extends ToolbarAction {
   
   public ToolbarActionA(String name, Icon icon, String sdesc) {
      super(name, icon, sdesc);
   }

   public void actionPerformed(ActionEvent ae) {
      Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte) 7);
   }
}
