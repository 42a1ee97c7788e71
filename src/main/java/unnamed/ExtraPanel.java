/*
 * Row of two buttons, a spinner and a label that act on the targets handed to setProfiles. The
 * four controls are enabled together, and only when more than one target is set, dividing is
 * allowed and the set is not read-only. The divide button passes the targets to
 * distributeVertically; the other button passes them with the spinner's value to stackVertically.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The vertical twin of AllotPanel: divides the space between the selected items equally, or stacks
 * them with the gap set in the spinner.
 */
public class ExtraPanel extends JPanel implements ActionListener {
  private JButton divideButton;
  private JButton absoluteButton;
  private JSpinner spinner;
  private JLabel sizeLabel;
  private PropertyBag[] targets;

  public ExtraPanel() {
    super(new GridBagLayout());
    setBorder(BorderFactory.createTitledBorder(MenuStrings.strings[15]));
    divideButton = new JButton(ToolTipNames.names[1]);
    divideButton.addActionListener(this);
    absoluteButton = new JButton(ToolTipNames.names[0]);
    absoluteButton.addActionListener(this);
    spinner = new JSpinner(new SpinnerNumberModel(0, 0, 10000, 1));
    sizeLabel = new JLabel(MenuStrings.strings[17]);
    // Every add reuses the shared constraints helper, so it is set again before each component:
    // columns 1 to 4 of row 1, anchored west, 1-pixel insets.
    AppSettings2.helper.setConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(1, 1, 1, 1), 0, 0);
    add(divideButton, AppSettings2.helper);
    AppSettings2.helper.setConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(1, 1, 1, 1), 0, 0);
    add(absoluteButton, AppSettings2.helper);
    AppSettings2.helper.setConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(1, 1, 1, 1), 0, 0);
    add(spinner, AppSettings2.helper);
    AppSettings2.helper.setConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(1, 1, 1, 1), 0, 0);
    add(sizeLabel, AppSettings2.helper);
  }

  public void setProfiles(PropertyBag[] targets, boolean canDivide, boolean readOnly) {
    this.targets = targets;
    // A null, empty or one-element array disables every control, whatever the two flags say.
    boolean enabledState = (targets != null && targets.length > 1 && canDivide && !readOnly);
    divideButton.setEnabled(enabledState);
    absoluteButton.setEnabled(enabledState);
    spinner.setEnabled(enabledState);
    sizeLabel.setEnabled(enabledState);
  }

  public void actionPerformed(ActionEvent event) {
    // Only the two buttons register this listener, so any source but divideButton means stacking;
    // the spinner is read only at click time, and its model keeps it an integer from 0 to 10000.
    if (event.getSource().equals(divideButton))
      Globals.statusBars.distributeVertically(targets);
    else
      Globals.statusBars.stackVertically(targets, Integer.parseInt(spinner.getValue().toString()));
  }
}
