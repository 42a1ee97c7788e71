/*
 * Abstract JPanel whose repaint overloads taking a time and area, or a rectangle, are empty, so
 * those requests repaint nothing here.
 */
package unnamed;

import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;

public abstract class BasePanel extends JPanel
{

	public BasePanel(LayoutManager layout)
	{
		super(layout);
	}

	public void repaint(long tm, int x, int y, int width, int height)
	{
		
	}

	public void repaint(Rectangle rect)
	{
		
	}
}
