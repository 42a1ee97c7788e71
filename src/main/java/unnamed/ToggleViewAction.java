package unnamed;

import javax.swing.Icon;

/**
 * Schaltaktion, die einen Bereich des Hauptfensters ein- und ausblendet.
 * 
 */
public class ToggleViewAction extends ToggleAction {

  public ToggleViewAction(String label, Icon icon, String description) {
    super(label, icon, description, Globals.settings.viewVisible);
  }

  public void onStateChanged() {
    Globals.settings.viewVisible = isSelected();
    AppSettings.documentHolder.setVisible(isSelected());
    AppSettings.mainWindow.validate();
    AppSettings.mainWindow.repaint();
  }

}

// End of ToggleViewAction.java
