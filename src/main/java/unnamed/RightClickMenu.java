package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A state layer of a button (SlotPanel): text like a text element, with the button layer's own
 * context menu.
 */
public class RightClickMenu extends EditorPanel {

	public RightClickMenu(PropertyBag bag) {
		super(bag);
	}

	public void mouseReleased(MouseEvent e) {
		// Only a right-button release opens the menu, and the click point goes into
		// Session.popupPoint first.
		if (SwingUtilities.isRightMouseButton(e)) {
			Session.popupPoint.move(e.getX(), e.getY());
			EditorPopupMenu.showAt(this, this, e.getX(), e.getY(), cursorMode == 1);
		}
	}

	public void fireChildChanged(int x, int y, Component child) {
		// A null child shows no menu.
		if (child != null) EditorPopupMenu.showAt(child, this, x, y, cursorMode == 1);
	}
}
