package unnamed;

import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A titled panel laying out three components of the action set in a row.
 */
public class ControlRow extends JPanel {

  /**
   * The GridBagLayout given to super is replaced right away by a 1×3 grid with 10 px horizontal
   * gaps.
   */
  public ControlRow() {
    super(new GridBagLayout());
    setBorder(BorderFactory.createTitledBorder(MenuStrings.strings[3]));
    setLayout(new GridLayout(1, 3, 10, 1));
    // Adds the shared components of Globals.actionSet; a Swing component has only one parent, so
    // adding them here takes them out of any container that held them before.
    add(Globals.actionSet.commandAction9.createCustomButton());
    add(Globals.actionSet.showAboutAction.createCustomButton());
    add(Globals.actionSet.pasteAction2.createCustomButton());
  }

}
