/*
 * Lays out an inner panel on the left with a single button to its right, and exposes the inner
 * panel for the caller's content. Clicks send the caller's listener an event with command "CLOSE".
 * When closeOnEscape is true, Escape does the same through the panel's action and input maps.
 */
package unnamed;

import com.incors.plaf.alloy.AlloyCommonUtilities;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class DialogButtonPanel extends JPanel
{
  private JPanel panel;
  private JButton button;
  private ActionListener listener;

  public DialogButtonPanel(String text, ActionListener actionListener, boolean closeOnEscape)
  {
    super(new GridBagLayout());

    this.button = new JButton(text);

    this.button.addActionListener(actionListener);
    this.button.setActionCommand("CLOSE");
    AlloyCommonUtilities.set3DBackground(this.button, Color.white);

    this.panel = new JPanel(new GridBagLayout());

    AppSettings2.helper.setConstraints(1, 1, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0);
    add(this.panel, AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 1, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 0, 0), 0, 0);
    add(this.button, AppSettings2.helper);

    if (closeOnEscape) {
      // Kept in a field so the anonymous escape action can reach it.
      this.listener = actionListener;

      // Escape triggers the button's action while the button is enabled
      KeyStroke keyStroke = KeyStroke.getKeyStroke(27, 0);

      getActionMap().put("CLOSE", new AbstractAction()
      {
        public void actionPerformed(ActionEvent event)
        {
          if (button.isEnabled()) {
            // The synthetic event carries the button as source and the same command, so the
            // listener cannot tell Escape from a click.
            listener.actionPerformed(new ActionEvent(button, event.getID(), "CLOSE"));
          }
        }
      });
      // Condition 2 is WHEN_IN_FOCUSED_WINDOW, so Escape works wherever focus is inside the
      // panel's window.
      getInputMap(2).put(keyStroke, "CLOSE");
    }
  }

  public void setButtonEnabled(boolean enabled) {
    this.button.setEnabled(enabled);
  }

  public void setButtonText(String text) {
    this.button.setText(text);
  }

  public JPanel getPanel() {
    return this.panel;
  }
}
