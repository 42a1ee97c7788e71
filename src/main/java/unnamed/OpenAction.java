package unnamed;

import java.awt.event.ActionEvent;

public class OpenAction extends ToolbarAction {
    public OpenAction() {super("", null, "");}
 
    /**
     * Does nothing while the session is busy or has no view.
     */
    public void actionPerformed(ActionEvent event) {
      if(!Session.current.isBusy()) {
        ViewPanel view = Session.current.getView();
        if(view != null) {
        	Globals.statusBars.open(view, Session.defaultTarget,
          	false);
        }
      }
    }
}
