/*
 * Draws the drop-down slider track and thumb for a SliderCellEditor, reading the editor's current
 * percent on each paint.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.JWindow;
import javax.swing.UIManager;

public class SliderPopup extends JWindow
{
	private final SliderCellEditor owner;
	
	SliderPopup(SliderCellEditor owner)
	{
		this.owner = owner;
	}
	
	public void paint(Graphics g)
	{
		//paint background
		g.setColor(UIManager.getColor("control"));
		g.fillRect(0, 0, getWidth(), getHeight());
		
		//paint border
		g.setColor(UIManager.getColor("controlDkShadow"));
		g.drawRect(0, 0, getWidth() - 1, getHeight() -1);
		
		//draw thumb track
		g.setColor(UIManager.getColor("controlShadow"));
		g.drawLine(6, 5, 6, 106);
		g.drawLine(7, 5, 7, 106);
		g.setColor(UIManager.getColor("controlLtHighlight"));
		g.drawLine(8, 5, 8, 106);
		g.drawRect(1, 1,getWidth() - 3, getHeight() - 3);
		
		//draw thumb at the current percent
		int y = SliderCellEditor.getPercent(owner) + 7;
		g.setColor(UIManager.getColor("controlDkShadow"));
		g.fillRect(2, y - 2, getWidth() - 5, 5);
		g.setColor(UIManager.getColor("control"));
		g.fillRect(2, y - 2, getWidth() - 4, 4);
		g.setColor(UIManager.getColor("controlShadow"));
		g.fillRect(3, y - 1, getWidth() - 4, 3);
		g.setColor(UIManager.getColor("controlLtHighlight"));		
		g.fillRect(3, y - 1, getWidth() - 5, 2);
		g.setColor(UIManager.getColor("control"));
		g.fillRect(4, y, getWidth() - 7, 1);
	}
}
