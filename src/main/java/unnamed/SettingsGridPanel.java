/*
 * Builds a titled panel holding nine buttons, each made from an action in the shared
 * Globals.actionSet and placed in array order into a 3x3 grid.
 */
package unnamed;

import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Titled panel laying out nine action buttons in a 3x3 grid.
 */
public class SettingsGridPanel extends JPanel {
    public SettingsGridPanel() {
        super(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(MenuStrings.strings[2]));
        ImageButton[] buttons = new ImageButton[9];
        // Post-increment fills slots 0 through 8 in the listed order, which becomes the grid's
        // reading order.
        int i = 0;
        buttons[i++] = Globals.actionSet.actionMenuItem2.createCustomButton();
        buttons[i++] = Globals.actionSet.copyAction3.createCustomButton();
        buttons[i++] = Globals.actionSet.executeAction.createCustomButton();
        buttons[i++] = Globals.actionSet.toolbarActionA.createCustomButton();
        buttons[i++] = Globals.actionSet.viewRulersAction.createCustomButton();
        buttons[i++] = Globals.actionSet.referenceAction.createCustomButton();
        buttons[i++] = Globals.actionSet.commandButton.createCustomButton();
        buttons[i++] = Globals.actionSet.commandAction4.createCustomButton();
        buttons[i++] = Globals.actionSet.navigateAction.createCustomButton();
        // Replaces the GridBagLayout given to super before any child is added, so only this grid
        // with 1-pixel gaps places the buttons.
        setLayout(new java.awt.GridLayout(3, 3, 1, 1));
        // GridLayout fills rows left to right, top to bottom: buttons 0-2 form row one, 3-5 row
        // two, 6-8 row three.
        for (i = 0; i < buttons.length; i++) {
            add(buttons[i]);
        }
    }
}
