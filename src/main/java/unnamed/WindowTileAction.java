package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Toolbar action that runs an alignment on the selection, read from the selection manager when it
 * is clicked.
 */
public class WindowTileAction extends ToolbarAction {
  public WindowTileAction(String name, Icon icon, String command) {
    super(name, icon, command);
  }

  public void actionPerformed(ActionEvent e) {
    // Aligns the bottom edges with the lead element (code 11).
    Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte) 11);
  }
}
