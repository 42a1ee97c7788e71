package unnamed;

import javax.swing.Icon;

/**
 * Toggle for the frames drawn around the elements of the page.
 */
public class RefreshAction3 extends ToggleAction2 {
  public RefreshAction3(String name, Icon icon, String command) {
    super(name, icon, command, true);
  }

  public void onStateChanged() {
    PageTree page = Session.documents.getCurrentPageObject();
    // With no page open the toggle changes state without redrawing anything.
    if (page != null)
      page.refreshAll();
  }
}
