/*
 * Lays out a main component and a side panel stack across this component's width, with a thin
 * draggable strip between them. The strip receives its own mouse presses and drags, which change
 * the side width. It is also a drop target that hands a dropped DragTab to
 * AppSettings2.controller. Every change of visibility or width goes through layoutPanes, which
 * recomputes all three bounds from the current size.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Main pane with the dock of tool panels on its right. The divider between them resizes the dock,
 * and a tab dropped on it goes into the dock, which shows it.
 */
public class SplitPane extends JComponent implements MouseListener, MouseMotionListener, DropTargetListener
{
	/**
	 * Width in pixels of the divider strip; layoutPanes takes it off the main pane even when the
	 * side pane is hidden.
	 */
	private static final int DIVIDER = 5;

	private JComponent mainPane;
	private PanelStack2 sidePane;
	private JPanel divider;
	private boolean sideVisible = false;
	/**
	 * Kept while the side pane is hidden, so showing it again restores the last width.
	 */
	private int sideWidth = 200;
	/**
	 * Set by the press, in the divider's own coordinates because the listeners sit on the divider
	 * and not on this component.
	 */
	private int dragStartX;

	public SplitPane(JComponent mainPane, PanelStack2 sidePane)
	{
		this.mainPane = mainPane;
		this.sidePane = sidePane;
		divider = new JPanel();
		divider.setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
		divider.addMouseListener(this);
		divider.addMouseMotionListener(this);
		// Makes the divider a drop target with this object as listener, so drop() below receives
		// tabs dragged onto the strip.
		new DropTarget(divider, this);
		add(mainPane);
		add(divider);
		add(sidePane);
		// The side stack stays hidden until setSideVisible(true).
		sidePane.setVisible(false);
	}

	public void layoutPanes()
	{
		// The side width is capped so the divider stays inside: width 150 and sideWidth 200 give
		// side 145, leaving the main pane 0 wide. A hidden side gives 0, so the divider sits at
		// the right edge.
		int side = sideVisible ? Math.min(sideWidth, getWidth() - DIVIDER) : 0;
		mainPane.setBounds(0, 0, getWidth() - side - DIVIDER, getHeight());
		divider.setBounds(getWidth() - side - DIVIDER, 0, DIVIDER, getHeight());
		sidePane.setBounds(getWidth() - side, 0, side, getHeight());
		sidePane.setVisible(sideVisible);
		mainPane.validate();
		// Only a visible side stack has its panels laid out.
		if (sideVisible)
			sidePane.layoutPanels();
	}

	public void setSideVisible(boolean visible)
	{
		sideVisible = visible;
		layoutPanes();
		repaint();
	}

	public boolean isSideVisible()
	{
		return sideVisible;
	}

	public void setSideWidth(int width)
	{
		sideWidth = width;
		layoutPanes();
	}

	public int getSideWidth()
	{
		return sideWidth;
	}

	public void mousePressed(MouseEvent e)
	{
		dragStartX = e.getX();
	}

	// the divider follows the mouse, so each event carries the distance since the last one
	public void mouseDragged(MouseEvent e)
	{
		if (sideVisible)
		{
			// A drag to the left gives a negative offset and widens the side pane. The result
			// stays between 50 and the width less 100: width 800, sideWidth 200 and a drag of -30
			// give 230.
			sideWidth = Math.max(50, Math.min(getWidth() - 100, sideWidth - (e.getX() - dragStartX)));
			layoutPanes();
			repaint();
		}
	}

	public void mouseReleased(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}

	public void drop(DropTargetDropEvent event)
	{
		// Only drags offering DragTab's flavor, matched by its presentable name through
		// Globals.imageLoader.hasFlavor, are accepted as a move; anything else is rejected.
		if (Globals.imageLoader.hasFlavor(DragTab.LOCAL_FLAVOR.getHumanPresentableName(), event.getCurrentDataFlavorsAsList()))
		{
			event.acceptDrop(DnDConstants.ACTION_MOVE);
			try
			{
				DragTab tab = (DragTab)event.getTransferable().getTransferData(DragTab.LOCAL_FLAVOR);
				AppSettings2.controller.setDragItem(tab);
				event.dropComplete(true);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else
			event.rejectDrop();
	}

	public void dragEnter(DropTargetDragEvent event) {}
	public void dragExit(DropTargetEvent event) {}
	public void dragOver(DropTargetDragEvent event) {}
	public void dropActionChanged(DropTargetDragEvent event) {}
}
