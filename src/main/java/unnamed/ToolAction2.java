package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Aktion mit Icon und Text für die Toolbar.
 * 
 */
public class ToolAction2 extends ToolbarAction {

  public ToolAction2(String label, Icon icon, String description) {
    super(label, icon, description);
  }

  /**
   * The dialog is owned by the main window.
   */
  public void actionPerformed(ActionEvent e) {

    IpAddressDialog.showDialog(AppSettings2.mainWindow);

  }

}

// End of ToolAction2.java
