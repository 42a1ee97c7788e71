package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Floating window of tool panels on the main window's layered pane. Dragging its frame moves it,
 * and it takes tabs like a pane of the dock.
 */
public class ActiveTabMarker extends JComponent implements ChangeSource, MouseListener, MouseMotionListener
{
	/**
	 * Pixels of frame around the tabs; presses there reach this component and start a drag.
	 */
	private static final int FRAME = 4;

	private TabbedDocumentPanel content;
	private Point pressPoint = new Point();

	public ActiveTabMarker()
	{
		content = new TabbedDocumentPanel(this);
		add(content);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public TabbedDocumentPanel getContent()
	{
		return content;
	}

	public void doLayout()
	{
		// E.g. a 200x100 window places the content at (4,4), 192x92.
		content.setBounds(FRAME, FRAME, getWidth() - 2 * FRAME, getHeight() - 2 * FRAME);
		content.relayout();
	}

	public void paintComponent(Graphics g)
	{
		g.setColor(UIManager.getColor("control"));
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(UIManager.getColor("controlDkShadow"));
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	}

	public void write(DataOutput output) throws IOException
	{
		// Read back in this order: x, y, width, height, then the content's state.
		output.writeInt(getX());
		output.writeInt(getY());
		output.writeInt(getWidth());
		output.writeInt(getHeight());
		content.writeState(output);
	}

	public void addListener(ComponentBase listener)
	{
		// The panel is tied to this window before it becomes one of its tabs.
		listener.setModel(this);
		content.addTab(listener);
		content.validate();
	}

	public void removeListener(ComponentBase listener)
	{
		content.removeTab(listener);
	}

	// the last tab is gone
	public void refresh()
	{
		AppSettings2.controller.removePalette(this);
	}

	public void mousePressed(MouseEvent e)
	{
		pressPoint = e.getPoint();
		// Brought to the front on every press, before any drag.
		AppSettings2.controller.bringToFront(this);
	}

	// the window follows the mouse, so the press point stays under it
	public void mouseDragged(MouseEvent e)
	{
		// E.g. pressed at (10,5) and dragged to (15,7) moves the window by (5,2).
		setLocation(getX() + e.getX() - pressPoint.x, getY() + e.getY() - pressPoint.y);
	}

	public void mouseReleased(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}
}
