package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;

/**
 * The frame element (an inline frame showing the page at code81): drawn as a framed area with its
 * address, above the other elements of the page.
 */
public class HeaderPanel extends ViewPanel {

	public HeaderPanel(PropertyBag bag) {
		super(bag);
	}

	public void drawContent(Graphics2D g) {
		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.gray);
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		String address = settings.getString(IdConstants.code81);
		if (address != null)
			g.drawString(address, 4, g.getFontMetrics().getAscent() + 2);
	}

	public void onChildChanged(int x, int y, Component component) {
		DefaultPopupMenu.getInstance().show(component == null ? this : component, x, y);
	}
}
