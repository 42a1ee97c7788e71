/*
 * Shows File objects in a JList that opens folders on double-click, renames an entry in place and
 * acts as its own drag source. Mouse handlers route to the FileActionHandler. A double-click opens
 * a traversable entry, a non-left click selects a row and asks for a popup, and a second single
 * click on an already selected row starts editing. Editing places a JTextField over the cell.
 * Enter or a permanent focus loss calls commitEdit, which renames through the FileListModel and
 * then removes the editor. During a drag the list is its own Transferable and hands out the entry
 * at the row where the drag began.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.filechooser.FileSystemView;
import javax.swing.text.Position;

/** List of files, implementation of JList with keyboard navigation, in-place renaming and drag & drop. */

public class FileList extends JList
						implements Transferable, DragGestureListener, DragSourceListener
{
	/**
	 * Offered in this order to drop targets: the application's own flavor first, then the standard
	 * file-list flavor.
	 */
	private DataFlavor[] flavors = { AppSettings.imagePathFlavor, DataFlavor.javaFileListFlavor };
	
	private DragSource dragSource;
	private FileSystemView fileSystemView;
	private FileActionHandler handler;
	
	/**
	 * Row of the last single left click, or -1; a second single click on this same selected row
	 * starts an edit.
	 */
	private int clickIndex = -1;
	/**
	 * Pixels left uncovered at the leading edge of the edited cell: in left-to-right the editor
	 * shifts right by this amount, and in right-to-left it only narrows, leaving the right edge
	 * free.
	 */
	private int editOffset = 0;
	/**
	 * The file being renamed, or null; it also serves as the flag that an editor is showing.
	 */
	private File editFile = null;
	private JTextField editor = null;
	private FocusListener focusListener;
	/**
	 * Row under the drag origin, read later by getTransferData.
	 */
	private int dragIndex;
	
	public FileList(FileSystemView fsv, FileActionHandler handler) {
		fileSystemView = fsv;
		this.handler = handler;
		setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 0));
		
		focusListener = new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// Temporary focus losses, such as another window activating, keep the editor open;
				// only a permanent loss commits.
				if (e.isTemporary() == false) {
					commitEdit();
				}
			}
		};
				
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				// Copied in on each mouse entry, so a later change to the handler's transfer
				// handler or drag flag reaches the list before the next drag.
				TransferHandler handl = handler.getTransferHandler();
				if (handl != getTransferHandler())
					setTransferHandler(handl);
				if (handler.isDragEnabled() != getDragEnabled())
					setDragEnabled(handler.isDragEnabled());
			}
			
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
					int index = locationToIndex(e.getPoint());
					if (index >= 0) {
						File file = (File) getModel().getElementAt(index);
						try {
							// Resolves links and relative parts before the traversable check; if
							// that fails, the File as listed is used.
							file = file.getCanonicalFile();
						}
						catch (IOException ex) { }
						
						if (fileSystemView.isTraversable(file)) {
							clearSelection();
							handler.openDirectory(file);
						}
					}
				}
			}
		});
		
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e)
			{
				if (SwingUtilities.isLeftMouseButton(e))	// A single click on the already selected item starts renaming
				{
					if (e.getClickCount() == 1)
					{
						int index = locationToIndex(e.getPoint());
						
						// All four must hold. For example, a click on row 2 selects it and sets
						// clickIndex to 2 through the else branch; a later single click on row 2
						// then starts editing.
						if (index >= 0 && isSelectedIndex(index) && clickIndex == index && editFile == null)
						{
							startEditing(index);
						}
						else	// Initiate possible edit
						{
							if (index >= 0)
							{
								clickIndex = index;
							}
							else
							{
								clickIndex = -1;
							}
						}
					}
					else	// Kill edit possibility
					{
						// A double click clears clickIndex, so the click pair that opens a folder
						// never starts a rename.
						clickIndex = -1;
					}
				}
				else
				{
					// Any non-left button selects the row under the pointer and asks the handler
					// for a popup for that File.
					int index = locationToIndex(e.getPoint());
					if (index >= 0)
					{
						setSelectedIndex(index);
						handler.showPopup(e.getX(), e.getY(), (File)getSelectedValue());
					}
				}
			}
		});
		
		dragSource = new DragSource();
		// Gestures are recognised for moves only; dragGestureRecognized then starts the drag with
		// this list as both Transferable and listener.
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
	}
	
	/** Returns the index of the next file in the list, starting from given index, whose display name begins with given String. */
	
	public int getNextMatch(String prefix, int startIndex, Position.Bias bias)
	{
		ListModel model = getModel();
		int max = model.getSize();

		// Overrides JList type-ahead so that it matches on the system display name; a null prefix
		// or an out-of-range start throws.
		if (prefix == null || startIndex < 0 || startIndex >= max)
		{
			throw new IllegalArgumentException();
		}
		
		boolean backward = bias == Position.Bias.Backward;
		int index = startIndex;
		do
		{
			File file = (File)model.getElementAt(index);
			String filename = fileSystemView.getSystemDisplayName(file);
			// Case-insensitive comparison; a prefix longer than the name simply fails to match.
			if (filename.regionMatches(true, 0, prefix, 0, prefix.length()))
			{
				return index;
			}
			// Walks forward to the end, or backward to 0 with Backward bias, with no wrap-around.
			// For names [a, Bc, bd] and prefix "b" from 0 forward, it returns 1.
			index = backward ? index - 1 : index + 1;
		}
		while (backward ? index >= 0 : index < max);
	
		return -1;
	}
	
	public void setEditOffset(int offset)
	{
		editOffset = offset;
	}
	
	private void clearEditor()
	{
		// Does nothing when no edit is open, so commitEdit can call it unconditionally.
		if (editFile != null)
		{
			editFile = null;
			remove(editor);
			repaint();
		}
	}
	
	public void startEditing(int index)
	{
		// Scrolls first so that the cell bounds used to place the editor are on screen.
		ensureIndexIsVisible(index);
		editFile = (File)getModel().getElementAt(index);
		Rectangle bounds = getCellBounds(index, index);
		
		// The text field is built once and reused, so its action and focus listeners are attached
		// only once.
		if (editor == null)
		{
			editor = new JTextField();
			editor.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					commitEdit();
				}
			});
			editor.addFocusListener(focusListener); 
		}
		
		add(editor);
		editor.setText(fileSystemView.getSystemDisplayName(editFile));
		
		if (getComponentOrientation().isLeftToRight())
		{
			editor.setBounds(editOffset + bounds.x, bounds.y, bounds.width - editOffset, bounds.height);
		}
		else
		{
			editor.setBounds(bounds.x, bounds.y, bounds.width - editOffset, bounds.height);
		}
		editor.requestFocus();
		// Selecting all the text lets typing replace the whole name at once.
		editor.selectAll();
	}
	
	private void commitEdit()
	{
		String newName = null;
		
		// A file that vanished during the edit is not renamed, and the editor is simply closed.
		if (editFile != null && editFile.exists())
		{
			String oldGuiName = fileSystemView.getSystemDisplayName(editFile);
			String oldName = editFile.getName();
			
			newName = editor.getText().trim();
			if (!newName.equals(oldGuiName))		// Do rename
			{
				int oldNameLength = oldName.length();
				int oldGuiNameLength = oldGuiName.length();
				// Puts back an extension that the display name hides. For example, with oldName
				// "notes.txt" and display name "notes", typing "memo" gives length 9 > 5 with '.'
				// at index 5, so newName becomes "memo.txt".
				if (oldNameLength > oldGuiNameLength && oldName.charAt(oldGuiNameLength) == '.')
				{
					newName = newName + oldName.substring(oldGuiNameLength);
				}
				
				File newFile = fileSystemView.createFileObject(editFile.getParentFile(), newName);
				// An existing target name cancels the rename silently.
				if (!newFile.exists())
				{
					if (((FileListModel)getModel()).rename(editFile, newFile))
					{
						// The renamed file is selected only when it lies in the handler's current
						// directory.
						if (fileSystemView.isParent(handler.getCurrentDirectory(), newFile))
						{
							handler.selectFile(newFile);
						}
					}
				}
			}
		}
		
		// Reached on every path, so the editor always closes, whether or not a rename happened.
		clearEditor();
	}

	public void dragGestureRecognized(DragGestureEvent e) {
		// No drag starts when no row is found under the origin.
		dragIndex = locationToIndex(e.getDragOrigin());
		if (dragIndex >= 0)
			dragSource.startDrag(e, DragSource.DefaultMoveDrop, this, this);
	}

	// DragSourceListener Implementation
	public void dragDropEnd(DragSourceDropEvent e) { }
	public void dragEnter(DragSourceDragEvent e) { }
	public void dragExit(DragSourceEvent e) { }
	public void dragOver(DragSourceDragEvent e) { }
	public void dropActionChanged(DragSourceDragEvent e) { }

	// Transferable Implementation
	public synchronized Object getTransferData(DataFlavor flavor)
								throws UnsupportedFlavorException
	{
		// Flavors are matched by identity. The application flavor yields the File itself, and the
		// file-list flavor yields a one-element list holding it.
		if (flavor == AppSettings.imagePathFlavor) {
			return getModel().getElementAt(dragIndex);
		}
		else if (flavor == DataFlavor.javaFileListFlavor) {
			Object data = getModel().getElementAt(dragIndex);
			ArrayList list = new ArrayList(1);
			list.add(data);
			return list;
		}
		else
			throw new UnsupportedFlavorException(flavor);
	}
	
    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }
    
    public boolean isDataFlavorSupported(DataFlavor flavor) {
    	return AppSettings.imagePathFlavor.equals(flavor);
    }
}
