/*
 * Toggle action that starts from Globals.settings.viewMainbar; each change stores the new state,
 * shows or hides the main toolbar, and lays out and repaints the main window.
 */
package unnamed;

import javax.swing.Icon;

public class SelectionAction extends ToggleAction2{

  public SelectionAction(String text, Icon icon,
      String desc) {
    super(text, icon, desc, Globals.settings.viewMainbar);
  }
  public void onStateChanged(){
    Globals.settings.viewMainbar = isSelected();
    AppSettings2.toolBar.setMainToolBarVisible(isSelected());
    AppSettings2.mainWindow.validate();
    AppSettings2.mainWindow.repaint();
  }
}
