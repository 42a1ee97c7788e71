/*
 * Builds a titled panel of six buttons, each made by createCustomButton from an action in the
 * shared action set, laid out in a small grid.
 */
package unnamed;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Alignment palette: the edges and centres of the reference element.
 */
public class GeneralPanel extends JPanel {

  public GeneralPanel() {
    // GridLayout fills row by row, so the first three buttons added form the top row and the last
    // three the bottom row, with 1-pixel gaps between cells.
    super(new GridLayout(2, 3, 1, 1));
    setBorder(BorderFactory.createTitledBorder(MenuStrings.strings[3]));
    add(Globals.actionSet.actionMenuItem.createCustomButton());
    add(Globals.actionSet.windowCloseAction.createCustomButton());
    add(Globals.actionSet.sendCommandAction.createCustomButton());
    add(Globals.actionSet.windowTileAction.createCustomButton());
    add(Globals.actionSet.commandAction3.createCustomButton());
    add(Globals.actionSet.sendCommandAction2.createCustomButton());
  }
}
