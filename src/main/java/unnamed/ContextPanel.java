/*
 * Panel that paints its background, label and border in that order, and opens the shared popup
 * menu at a point it is given.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;

public class ContextPanel extends ViewPanel
{
	private boolean transparent = false;
  private boolean showGrid = true;

  public ContextPanel(PropertyBag bag)
  {
    super(bag);
  }

  public void drawContent(Graphics2D g2)
  {
		paintBackground(g2);
		paintLabel(g2);
		paintBorder(g2, getWidth(), getHeight());
	}

  // Kontextmenü an der angegebenen Stelle anzeigen
  public void onChildChanged(int x, int y, Component source)
  {
	  // With no source component, the panel itself anchors the menu.
	  DefaultPopupMenu.getInstance().show(source == null ? this : source, x, y);
  }
}
