package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ButtonListener implements ActionListener {
  private final BaseDialog owner;

  ButtonListener(BaseDialog owner) { this.owner = owner; }

  public void actionPerformed(ActionEvent event)
  {
    // The action commands must match the strings set by ButtonDialogPanel.
    if (event.getActionCommand().equals("CANCEL")) {
      // User cancelled
      owner.cancel();
    }
    else if (event.getActionCommand().equals("OK")) {
      // Pass the result through to the next dialog page
      if (owner.nextDialog != null) {
        owner.setVisible(false);
        owner.nextDialog.commitResult(owner.result);
        // The current page is hidden before the next page shows, so only one is visible.
        owner.nextDialog.show();
      }
    }
    else {
      // Help button; hide the dialog
      owner.setVisible(false);
    }
  }
}
