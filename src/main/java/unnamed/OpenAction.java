package unnamed;

import java.awt.event.ActionEvent;

public class OpenAction extends ToolbarAction {
    public OpenAction() {super("", null, "");}
 
    /**
     * Does nothing while a selected view is being text-edited or nothing is selected.
     */
    public void actionPerformed(ActionEvent event) {
      if(!Session.selectionManager.hasTopLevelItem()) {
        ViewPanel view = Session.selectionManager.getPrimary();
        if(view != null) {
        	Globals.statusBars.dropAt(view, Session.popupPoint,
          	false);
        }
      }
    }
}
