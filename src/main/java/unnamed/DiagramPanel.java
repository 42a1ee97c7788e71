/*
 * Builds the main workspace: a central area with toolbar and docks, a side board in a split pane,
 * and floating palette frames in the main window's palette layer. The layout is saved and restored
 * as a binary stream through writeState and readState. It is read either from the user file
 * data/gui or from the bundled "guidef" resource. A DropTarget on the layered pane shows a shadow
 * hint while a DragTab is dragged. A drop turns the dragged item into a new palette at the drop
 * point. Palettes are tracked in the palettes list, which clearPalettes and getPaletteBounds walk.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public class DiagramPanel extends JPanel implements DropTargetListener
{
	private PanelStack2 board;
	private SplitPane scrollArea;
	private ArrayList palettes, selectedItems;
	private DropTarget dropTarget;
	private ShadowBox dragHint;
	public DragTab draggedTab = null;
	
	public DiagramPanel()
	{
		super(new BorderLayout());
		JPanel center = new JPanel(new BorderLayout());
		center.setBorder(BorderFactory.createLoweredBevelBorder());
		center.add(AppSettings2.clipboard, BorderLayout.CENTER);
		
		JPanel panel2 = new JPanel(new BorderLayout());
		// toolbars and docks
		panel2.add(AppSettings2.toolBar, BorderLayout.NORTH); // top
		panel2.add(center, BorderLayout.CENTER); // center
		panel2.add(AppSettings2.documentHolder, BorderLayout.SOUTH); // bottom
		panel2.add(AppSettings2.preferences, BorderLayout.WEST); // side
		board = new PanelStack2();
		board.setPreferredSize(new Dimension(0, 0));
		scrollArea = new SplitPane(panel2, board);
		
		add(scrollArea, BorderLayout.CENTER);
		palettes = new ArrayList();
		selectedItems = new ArrayList();
		
		// The drop target covers the whole layered pane, so a drag anywhere over the window
		// reaches the handlers below.
		dropTarget = new DropTarget(AppSettings2.mainWindow.layeredPane, this);
		dragHint = new ShadowBox();
		dragHint.setVisible(false);
		// The hint sits on DRAG_LAYER, which is above PALETTE_LAYER, so it draws over palettes. It
		// stays hidden until a matching drag enters.
		AppSettings2.mainWindow.layeredPane.add(dragHint, JLayeredPane.DRAG_LAYER);
	}
	
	/**
	 * After the normal validation, the split pane lays out its own panes; loadState and
	 * clearPalettes rely on this through their validate calls.
	 */
	public void validate()
	{
		super.validate();
		scrollArea.layoutPanes();
	}
	
	public void setBoardMode(byte mode)
	{
		board.applyToPanels(mode);
	}
	
	/**
	 * Resets to the bundled default layout: all existing palettes are removed before the resource
	 * is read.
	 */
	public void reload()
	{
		clearPalettes();
		loadState(true);
		validate();
	}
	
	/**
	 * Nine frames are recorded first, then the saved user layout is loaded from data/gui.
	 */
	public void initPalettes()
	{
		// remember all nine frames as selected items
		for (int i=0; i<9; i++)
			selectedItems.add(VersionInfo.frames[i]);
		loadState(false);
	}
	
	/**
	 * On an IOException the trace is printed and the dialog still revalidates and repaints with
	 * whatever was read before the failure.
	 */
	private void loadState(boolean fromResource)
	{
		try
		{
			DataInputStream input;
			if (fromResource)
				input = new DataInputStream(ResourceLoader.openEntry("guidef"));
			else
				input = new DataInputStream(new FileInputStream(new File("data", "gui")));
			readState(input); input.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		validate();
		repaint();
	}
	
	public void clearPalettes()
	{
		board.clear();
		scrollArea.setSideVisible(false);
		// Each palette's tabs are emptied and the palette is removed from the layered pane before
		// the list is cleared.
		for (int i=0; i<palettes.size(); i++)
		{
			ActiveTabMarker palette = (ActiveTabMarker)palettes.get(i); // release the old one
			palette.getContent().removeAllTabs();
			AppSettings2.mainWindow.layeredPane.remove(palette);
		}
		palettes.clear();
		validate();
		repaint();
	}
	
	/**
	 * Stream format: side visible (boolean), side width (int), board present (boolean) followed by
	 * the board data, palette count (int), then for each palette x, y, width, height (ints), an
	 * item count (int) and that many item indices (bytes).
	 */
	public void readState(DataInput input) throws IOException
	{
		// uncheck all menu items that correspond to selected panes
		for (int i=0; i<9; i++)
			VersionInfo.menus[i].setSelected(false);
		
		// read global settings first
		scrollArea.setSideVisible(input.readBoolean());
		scrollArea.setSideWidth(input.readInt());
		// read the layout of the central board
		boolean centerVisible = input.readBoolean();
		if (centerVisible)
			board.read(input);
		
		// read the layout of palette frames
		int numPalettes = input.readInt();
		for (int x, y, width, height, palIndex, palCount, j=0; j<numPalettes; j++)
		{
			// create a new holder for all palette components
			ActiveTabMarker palette = new ActiveTabMarker();
			palettes.add(palette);
			
			// set the initial size of the palette
			x = input.readInt();
			y = input.readInt();
			width = input.readInt();
			height = input.readInt();
			palette.setBounds(x, y, width, height);
			
			// read the keys of all components that belong to current palette
			palCount = input.readInt();
			for (int k=0; k<palCount; k++)
			{
				// Each byte indexes both VersionInfo.menus and VersionInfo.frames, so it must be 0
				// to 8.
				palIndex = input.readByte();
				VersionInfo.menus[palIndex].setSelected(true);
				palette.addListener(VersionInfo.frames[palIndex]);
			}				
			
			AppSettings2.mainWindow.layeredPane.add(palette, JLayeredPane.PALETTE_LAYER);
			palette.setVisible(true);
		}
	}
	
	// Saves all panes and bounds
	public void saveToFile()
	{
		try
		{
			// Overwrites data/gui relative to the working directory, the same file
			// loadState(false) reads.
			DataOutputStream output = new DataOutputStream(new FileOutputStream(new StringBuffer().append(new StringBuffer().append("data").append(File.separator).toString()).append("gui").toString(), false));
			writeState(output);
			output.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	public void writeState(DataOutput output) throws IOException
	{
		output.writeBoolean(scrollArea.isSideVisible());
		output.writeInt(scrollArea.getSideWidth());
		board.write(output);
		output.writeInt(palettes.size());
		
		for (int i=0; i<palettes.size(); i++)
			((ActiveTabMarker)palettes.get(i)).write(output);
	}
	
	
	//////////////////////////////////////////
	////////// CHANGE CONTROL
	// move an item to a new owner
	public void attach(ComponentBase item, ChangeSource newOwner)
	{
		// Three cases: an item with no owner is attached; an item owned elsewhere is detached and
		// then attached; an item already owned by newOwner is left unchanged.
		if (item.getModel() == null) // was detached earlier
			newOwner.addListener(item);
		else if (!item.getModel().equals(newOwner)) // move to new owner
		{
			item.getModel().removeListener(item); // detach
			newOwner.addListener(item); // attach to new parent
		}
	}	
	
	//////////// PUBLIC API
	// drag move system
	public void setDragItem(DragTab dragSource)
	{
		scrollArea.setSideVisible(true);
		board.addPanel(dragSource);
	}
	
	private void addPalette(ComponentBase item, Point pos)
	{
		// The default size is 200x200. If the item has an owner, that owner's size is used, capped
		// at 250 wide and 300 high, and the item is detached. For example, a 400x120 owner gives a
		// 250x120 palette.
		Dimension size = new Dimension(200, 200);
		if (item.getModel() != null)
		{
			Dimension c = item.getModel().getSize();
			size.setSize(Math.min(250, c.width), Math.min(300, c.height));
			item.getModel().removeListener(item);
		}
		ActiveTabMarker palette = new ActiveTabMarker();
		palette.addListener(item);
		palette.setBounds(pos.x, pos.y, size.width, size.height);
		palettes.add(palette);
		AppSettings2.mainWindow.layeredPane.add(palette, JLayeredPane.PALETTE_LAYER);
		palette.setVisible(true);
		bringToFront(palette);
		palette.validate();
		palette.repaint();
	}
	
	public void removePalette(ActiveTabMarker palette)
	{
		// Drops the palette from the list and hides it; it stays in the layered pane, and
		// clearPalettes will no longer visit it.
		palettes.remove(palette);
		palette.setVisible(false);
		palette = null;
	}
	
	public void stackEmptied(PanelStack2 sender)
	{
		scrollArea.setSideVisible(false);
	}
	
	public void bringToFront(ActiveTabMarker palette)
	{
		AppSettings2.mainWindow.layeredPane.moveToFront(palette);
	}
	
	public void resizeDragHint(Dimension size)
	{
		// Uses the same 250x300 cap as addPalette, so the hint previews the palette size.
		dragHint.setSize(new Dimension(Math.min(size.width, 250), Math.min(size.height, 300)));
	}
	
	///////////////////////////////////////
	//////// DROP TARGET EVENT HANDLERS
	public void dragEnter(DropTargetDragEvent event)
	{
		// The flavor is matched by its human-presentable name; other drags get no hint.
		if (Globals.imageLoader.hasFlavor(DragTab.LOCAL_FLAVOR.getHumanPresentableName(), event.getCurrentDataFlavorsAsList()))
			dragHint.setVisible(true);
	}
	
	public void dragExit(DropTargetEvent event)
	{
		dragHint.setVisible(false);
	}
	
	public void dragOver(DropTargetDragEvent event)
	{
		if (Globals.imageLoader.hasFlavor(DragTab.LOCAL_FLAVOR.getHumanPresentableName(), event.getCurrentDataFlavorsAsList()))
			dragHint.setLocation(event.getLocation());
	}
	
	public void drop(DropTargetDropEvent event)
	{
		if (Globals.imageLoader.hasFlavor(DragTab.LOCAL_FLAVOR.getHumanPresentableName(), event.getCurrentDataFlavorsAsList()))
		{
			// accept the drop as a move
			event.acceptDrop(DnDConstants.ACTION_MOVE);
			try
			{
				// If getTransferData or addPalette throws, the trace is printed and dropComplete
				// is never called.
				DragTab dropSource = (DragTab)event.getTransferable().getTransferData(DragTab.LOCAL_FLAVOR);
				dragHint.setVisible(false);
				addPalette(dropSource.getItem(), event.getLocation());
				event.dropComplete(true); // notify success
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else // reject everything
			event.rejectDrop();
	}
	
	public void dropActionChanged(DropTargetDragEvent event)
	{
	}
	
	public void hideDragHint()
	{
		dragHint.setVisible(false);
	}
	
	public Rectangle[] getPaletteBounds()
	{
		int count = palettes.size();
		Rectangle[] result = new Rectangle[count];
		for (int i=0; i<count; i++)
			result[i] = ((ActiveTabMarker)palettes.get(i)).getBounds();
		return result;
	}
	
	public void setItemVisible(byte index, boolean visible)
	{
		ComponentBase theItem = VersionInfo.frames[index];
		// Showing creates a new palette at the layered pane's origin. Hiding detaches the item
		// from its current owner, which must not be null.
		if (visible)
			addPalette(theItem, new Point(0, 0));
		else
			theItem.getModel().removeListener(theItem);
		VersionInfo.menus[index].setSelected(visible);
	}
}
