/*
 * Scrollable view of ImageEntry items, each wrapped in a DraggablePanel and placed by hand on a
 * null-layout content panel. layoutItems places the panels either as 18-pixel list rows or as a
 * grid of square thumbnail cells, depending on the image manager's view mode. It runs whenever
 * items change, the cell size changes or the pane is resized. The items list and the content
 * panel's children are kept in step by every add and remove method. Mouse presses on a panel go to
 * the active tool, the popup menu, a preview or the image manager's selection.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class ItemScrollPane extends JScrollPane implements ComponentListener, MouseListener
{
	/**
	 * The side of each square thumbnail cell in pixels, also used as the vertical scroll
	 * increment.
	 */
	private int cellSize = 50;
	/**
	 * With a null layout, bounds come only from layoutItems, and the preferred size set there is
	 * what the scroll pane scrolls over.
	 */
	private JPanel content = new JPanel(null);
	private ArrayList items;
	private ItemPopupMenu contextMenu;
	
	public ItemScrollPane()
	{
		super(VERTICAL_SCROLLBAR_ALWAYS, HORIZONTAL_SCROLLBAR_AS_NEEDED);
		content.setPreferredSize(new Dimension(0, 0));
		setViewportView(content);
		setBorder(AppSettings2.etchedBorder());
		getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
		items = new ArrayList();
		contextMenu = new ItemPopupMenu();
		verticalScrollBar.setUnitIncrement(cellSize);
		addComponentListener(this);
	}

	public void updateUI()
	{
		super.updateUI();
		// JScrollPane's constructor calls updateUI before this class's fields are set, so
		// contextMenu can still be null here.
		if (contextMenu != null)
			SwingUtilities.updateComponentTreeUI(contextMenu);
	}
	
	public void removeItem(DraggablePanel item)
	{
		// No relayout is done here, so the gap remains until layoutItems runs again.
		items.remove(item);
		content.remove(item);
	}
	
	public void replaceItems(ArrayList values)
	{
		// remove all old items
		for (int i=0; i<items.size(); i++)
			((DraggablePanel)items.get(i)).getItem().flush();
		items.clear();
		content.removeAll();
		System.gc();
		addItems(values);
	}
	
	public void addItems(ArrayList values)
	{
		Object item;
		ImageEntry entry;
		for (int i=0; i<values.size(); i++)
		{
			entry = (ImageEntry)values.get(i);
			item = new DraggablePanel(entry);
			((Component)item).addMouseListener(this);
			items.add(item);
			content.add((Component)item);
		}
		// Selection is cleared, then one layout pass with rescaling runs for the whole batch.
		AppSettings2.styles.imageManager.clearSelection();
		layoutItems(true);
	}

	public DraggablePanel addItem(ImageEntry entry)
	{
		DraggablePanel draggablePanel = new DraggablePanel(entry);
		draggablePanel.addMouseListener(this);
		items.add(draggablePanel);
		content.add(draggablePanel);
		layoutItems(true);
		return draggablePanel;
	}

	// Finds the item that matches a file
	public DraggablePanel findItem(File file)
	{
		DraggablePanel item;
		for (int i=0; i<items.size(); i++)
		{
			item = (DraggablePanel)items.get(i);
			// Returns the first panel whose file equals the given file, or null if there is none.
			if (item.item.file.equals(file))
				return item;
		}
		return null;
	}
	
	public void layoutItems(boolean imageChanged)
	{
		// adjust item size and position
		int viewportWidth = viewport.getWidth(); // current viewport size
		DraggablePanel draggablePanel;
		int i, columns, height,
			rowHorizontal=0, columnHorizontal=0, rowVertical=0, columnVertical=0;

		// List mode: every row is 18 pixels high and as wide as the viewport, stacked in order, so
		// 5 items give content 90 pixels high.
		if (!AppSettings2.styles.imageManager.isThumbnailView()) // by row
		{
			height = 18;
			for (i=0; i<items.size(); i++)
			{
				draggablePanel = (DraggablePanel)items.get(i);
				draggablePanel.setSelected(false);
				draggablePanel.setBounds(0, i * height, viewportWidth, height);
			}
			content.setPreferredSize(new Dimension(viewportWidth, height * items.size()));
		}
		else // by column
		{
			// Columns are whole cells that fit in the viewport, with at least 1. For example,
			// width 230 and cell 50 give 4 columns.
			columns = viewportWidth >= cellSize ? viewportWidth / cellSize : 1;
			for (i=0; i<items.size(); i++)
			{
				draggablePanel = (DraggablePanel)items.get(i);
				draggablePanel.setSelected(true);
				draggablePanel.setBounds(columnVertical * cellSize, rowVertical * cellSize, cellSize, cellSize);
				if (imageChanged) // scale the image to fit current cell dimensions
				{
					// The image is scaled 10 pixels smaller than the cell to leave a margin; this
					// only happens when imageChanged is true.
					draggablePanel.getItem().scale(cellSize - 10);
					draggablePanel.repaint(10);
				}
				// The position advances only between items, so after the loop the counters hold
				// the last cell. rowHorizontal ends as the highest column index used and
				// columnHorizontal as the highest row index. With 6 items in 4 columns they end as
				// 3 and 1, which gives a preferred size of 200x100 at cell 50.
				if (i < items.size() - 1)
				{
					columnVertical ++;
					if (columnVertical == columns)
					{
						columnVertical = 0;
						rowVertical ++;
					}
					if (columnVertical > rowHorizontal)
						rowHorizontal = columnVertical;
					if (rowVertical > columnHorizontal)
						columnHorizontal = rowVertical;
				}
			}
			content.setPreferredSize(new Dimension((rowHorizontal + 1) * cellSize, (columnHorizontal + 1) * cellSize));
		}
		content.revalidate();
		content.repaint();
		revalidate();
		repaint();
	}
	
	public void setCellSize(int value, boolean layoutCells)
	{
		cellSize = value;
		// Images are rescaled only when layoutCells is false.
		layoutItems(!layoutCells);
		// adjust scroll increment
		verticalScrollBar.setUnitIncrement(cellSize);
	}
	
	public int getCellSize()
	{
		return cellSize;
	}
	
	public void componentResized(ComponentEvent ev)
	{
		// A resize only repositions the panels and never rescales their images.
		layoutItems(false);
	}
	
	public void componentMoved(ComponentEvent ev)
	{
	}
	
	public void componentShown(ComponentEvent ev)
	{
	}
	
	public void componentHidden(ComponentEvent ev)
	{
	}
	
	public void mousePressed(MouseEvent ev)
	{
		DraggablePanel draggablePanel = (DraggablePanel)ev.getSource();
		
		// When defaultMode is 10, the press goes to the active tool and every other branch is
		// skipped, including a right click.
		if (AppSettings.defaultMode == 10) // select an image to be opened
			AppSettings2.activeTool.handle(draggablePanel.getItem());
		// show a context menu with extra options if right button was pressed
		else if (SwingUtilities.isRightMouseButton(ev))
		{
			ImageEntry item = draggablePanel.getItem();
			contextMenu.showAt(draggablePanel, ev.getX(), ev.getY(), item.original, item.file.getPath());
		}
		else if (ev.getClickCount() == 2)
			AppSettings2.styles.imageManager.showPreview(draggablePanel.getItem().original);
		else if (ev.isControlDown())
			draggablePanel.setHighlight(AppSettings2.styles.imageManager.toggleSelection(draggablePanel));
		else
		{
			AppSettings2.styles.imageManager.selectOnly(draggablePanel); // select only this item
			draggablePanel.setHighlight(true); // draw its selection border too
		}
	}
	
	public void mouseReleased(MouseEvent ev)
	{
	}
	
	public void mouseClicked(MouseEvent ev)
	{
	}
	
	public void mouseExited(MouseEvent ev)
	{
	}
	
	public void mouseEntered(MouseEvent ev)
	{
	}
	
	// When an image has changed, redraw the corresponding thumbnail
	public void refreshItem(File file)
	{
		DraggablePanel draggablePanel;
		for (int i=0; i<items.size(); i++)
		{
			draggablePanel = (DraggablePanel)items.get(i);
			if (draggablePanel.getItem().file.equals(file))
				draggablePanel.select(cellSize - 10);
		}
	}
	
	/**
	 * Keeps the image and path from the last showAt call so a later menu action uses that item.
	 */
	private class ItemPopupMenu extends JPopupMenu implements ActionListener
	{
		private JMenuItem openItem = new JMenuItem(StringTable8.values[0]), exportItem;
		private Image image;
		private String fileName;
		
		public ItemPopupMenu()
		{
			super();
			openItem.addActionListener(this);
			exportItem = new JMenuItem(StringTable8.values[24]);
			exportItem.addActionListener(this);
			add(openItem);
			if (FeatureFlags.isImageEditingEnabled())
				add(exportItem);
		}
		
		public void showAt(Component target, int x, int y, Image image, String fileName)
		{
			this.image = image;
			this.fileName = fileName;
			// The export entry is hidden when there is no image to send.
			exportItem.setVisible(this.image != null);
			super.show(target, x, y);
		}
		
		public void actionPerformed(ActionEvent ev)
		{
			// Any source other than the open entry is treated as export.
			if (ev.getSource().equals(openItem))
				AppSettings2.styles.imageManager.showPreview(image);
			else // send the image to the editor
				ImageEditor.getInstance().openImage(image, fileName);
		}
	}
}
