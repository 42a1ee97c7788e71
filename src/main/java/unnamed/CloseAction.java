/*
 * Toolbar action that, when triggered, asks the main window held in AppSettings2 to exit the
 * application.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class CloseAction extends ToolbarAction {
   
   public CloseAction(String name, Icon icon, String sdesc) {
      super(name, icon, sdesc);
   }

   public void actionPerformed(ActionEvent ae) {
      AppSettings2.mainWindow.exitApplication();
   }
}
