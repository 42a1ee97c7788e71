/*
 * Radio-style selection mark for a TextLayoutElement. drawCheckBox paints a small round mark at
 * (x, y) in system colours, with a centre dot when selected. mousePressed clears the VALUE_80 flag
 * on every scene owner of type 12 whose VALUE_75 string equals context's, then sets it on context
 * alone.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;

public class ExclusiveSelectionIcon extends CheckBoxPanel
{
	public ExclusiveSelectionIcon(TextLayoutElement element) {
		super(element);
	}
	
	/**
	 * The mark spans offsets 1 to 12 from (x, y). A light interior, shadow and dark-shadow arcs on
	 * the upper left, and a control-colour arc on the lower right give it a sunken look.
	 */
	public void drawCheckBox(Graphics g, int x, int y, boolean selected) {
		g.setColor(SystemColor.controlLtHighlight);
		g.fillRect(x + 3, y + 3, 9, 8);
		g.drawLine(x + 3, y + 11, x + 10, y + 11);
		g.drawLine(x + 5, y + 12, x + 8, y + 12);
		g.drawLine(x + 12, y + 5, x + 12, y + 8);
		g.setColor(SystemColor.controlShadow);	
		g.drawLine(x + 9, y + 2, x + 10, y + 2);
		g.drawLine(x + 5, y + 1, x + 8, y + 1);
		g.drawLine(x + 3, y + 2, x + 4, y + 2);
		g.drawLine(x + 2, y + 3, x + 2, y + 4);
		g.drawLine(x + 1, y + 5, x + 1, y + 8);
		g.drawLine(x + 2, y + 9, x + 2, y + 10);	
		g.setColor(SystemColor.controlDkShadow);
		g.drawLine(x + 9, y + 3, x + 10, y + 3);
		g.drawLine(x + 5, y + 2, x + 8, y + 2);
		g.drawLine(x + 3, y + 3, x + 4, y + 3);
		g.drawLine(x + 3, y + 3, x + 3, y + 4);
		g.drawLine(x + 2, y + 5, x + 2, y + 8);
		g.drawLine(x + 3, y + 9, x + 3, y + 9);
		g.setColor(SystemColor.control);
		g.drawLine(x + 10, y + 4, x + 10, y + 4);	
		g.drawLine(x + 11, y + 5, x + 11, y + 8);
		g.drawLine(x + 10, y + 9, x + 10, y + 10);
		g.drawLine(x + 9, y + 10, x + 10, y + 10);
		g.drawLine(x + 5, y + 11, x + 8, y + 11);
		g.drawLine(x + 3, y + 10, x + 4, y + 10);
		// The dot is a 4x4 block with its corners cut, at offsets 5 to 8 in both directions.
		if (selected) {
			g.setColor(SystemColor.controlDkShadow);
			g.drawLine(x + 6, y + 5, x + 7, y + 5);	
			g.drawLine(x + 5, y + 6, x + 8, y + 6);
			g.drawLine(x + 5, y + 7, x + 8, y + 7);
			g.drawLine(x + 6, y + 8, x + 7, y + 8);
		}
	}
	
	public void mousePressed(MouseEvent e) {
		// deselect all other elements of type 12 in the same group, then select this one
		TextLayoutElement belongs[] = AppState.mainWindow.scene.getDistinctOwners();
		// The loop also matches context itself when it is among the owners, so its flag is briefly
		// cleared; setting it only after the loop is what leaves it selected.
		for (int i = 0; i < belongs.length; i++) {
			if (belongs[i].getStyle(IntegerConstants.VALUE_1).type == 12 &&
					belongs[i].getString(IntegerConstants.VALUE_75).equals(context.getString(IntegerConstants.VALUE_75))) {
				belongs[i].setBooleanProperty(IntegerConstants.VALUE_80, false);
				belongs[i].refresh();
			}
		}
		context.setBooleanProperty(IntegerConstants.VALUE_80, true);
		context.refresh();
	}
}
