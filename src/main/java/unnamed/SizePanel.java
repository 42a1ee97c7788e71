/*
 * Titled one-row palette of three buttons of equal width, each made by createCustomButton from a
 * shared action in Globals.actionSet, with 10 px gaps between them.
 */
package unnamed;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Alignment palette: width, height or both taken from the container.
 */
public class SizePanel extends JPanel {

  public SizePanel() {
    super(new GridLayout(1, 3, 10, 1));
    setBorder(BorderFactory.createTitledBorder(MenuStrings.strings[2]));
    add(Globals.actionSet.applyAction.createCustomButton());
    add(Globals.actionSet.navigateAction2.createCustomButton());
    add(Globals.actionSet.iconAction.createCustomButton());
  }
}
