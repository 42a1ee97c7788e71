/*
 * Builds a titled 3 by 3 grid of nine buttons made by the shared action set; GridLayout fills row
 * by row, so the order of the add calls decides where each button sits. MenuStrings.strings must
 * be loaded before construction.
 */
package unnamed;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Alignment palette: the nine positions in the container, laid out as they lie in it.
 */
public class PositionPanel extends JPanel {

  public PositionPanel() {
    super(new GridLayout(3, 3, 1, 1));
    setBorder(BorderFactory.createTitledBorder(MenuStrings.strings[2]));
    add(Globals.actionSet.actionMenuItem2.createCustomButton());
    add(Globals.actionSet.copyAction3.createCustomButton());
    add(Globals.actionSet.executeAction.createCustomButton());
    add(Globals.actionSet.toolbarActionA.createCustomButton());
    add(Globals.actionSet.viewRulersAction.createCustomButton());
    add(Globals.actionSet.referenceAction.createCustomButton());
    add(Globals.actionSet.commandButton.createCustomButton());
    add(Globals.actionSet.commandAction4.createCustomButton());
    add(Globals.actionSet.navigateAction.createCustomButton());
  }
}
