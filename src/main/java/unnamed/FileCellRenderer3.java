/*
 * List renderer for File values that shows each file's system display name and icon, with the icon
 * moved right by 10 pixels per depth level from the FolderComboModel. The renderer is its own
 * Icon: each render call stores the file's icon and depth in fields, which paintIcon and the size
 * methods then read for the cell just rendered.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.filechooser.FileSystemView;

public class FileCellRenderer3 extends DefaultListCellRenderer implements Icon {
	private FileSystemView fileSystemView;
	private FolderComboModel indentProvider;
	private Icon fileIcon = null;
	private int indent = 0;

	public FileCellRenderer3(FileSystemView fileSystemView, FolderComboModel indentProvider) {
		this.fileSystemView = fileSystemView;
		this.indentProvider = indentProvider;
	}


	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		if (value == null) {
			setText("");
			setIcon(null);
			return this;
		}

		File file = (File) value;
		setText(fileSystemView.getSystemDisplayName(file));
		fileIcon = fileSystemView.getSystemIcon(file);
		indent = indentProvider.getDepth(index);
		// A null system icon leaves the cell with no icon rather than this wrapper around a
		// missing one.
		setIcon(fileIcon != null ? this : null);

		return this;
	}


	public void paintIcon(Component c, Graphics g, int x, int y) {
		if( c.getComponentOrientation().isLeftToRight() ) {
			fileIcon.paintIcon(c, g, x + (indent * 10), y);
		} else {
			fileIcon.paintIcon(c, g, x, y);
		}
	}

	public int getIconWidth() {
		// The indent is counted in both orientations, but only left-to-right shifts the drawing.
		// For example, a 16-pixel icon at depth 2 reports a width of 36.
		return fileIcon.getIconWidth() + (indent * 10);
	}

	public int getIconHeight() {
		return fileIcon.getIconHeight();
	}
}
