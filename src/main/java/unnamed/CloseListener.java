/*
 * Hides its dialog when a window-close request arrives, instead of disposing of it.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class CloseListener extends WindowAdapter {
  private final BaseDialog owner;

  public CloseListener(BaseDialog owner) { this.owner = owner; }

  public void windowClosing(WindowEvent event) { owner.setVisible(false); }
}
