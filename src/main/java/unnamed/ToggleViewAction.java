package unnamed;

import javax.swing.Icon;

/**
 * Schaltaktion, die einen Bereich des Hauptfensters ein- und ausblendet.
 * 
 */
public class ToggleViewAction extends ToggleAction2 {

  /**
   * The initial toggle state comes from the viewStatusbar setting.
   */
  public ToggleViewAction(String label, Icon icon, String description) {
    super(label, icon, description, Globals.settings.viewStatusbar);
  }

  /**
   * Saves the state and shows or hides documentHolder. validate re-lays out the window after the
   * visibility change.
   */
  public void onStateChanged() {
    Globals.settings.viewStatusbar = isSelected();
    AppSettings2.documentHolder.setVisible(isSelected());
    AppSettings2.mainWindow.validate();
    AppSettings2.mainWindow.repaint();
  }

}

// End of ToggleViewAction.java
