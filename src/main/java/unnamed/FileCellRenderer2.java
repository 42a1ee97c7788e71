package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.filechooser.FileSystemView;

/**
 * Shows files by their system display name and icon, and tells the list how far in an edit field
 * must start.
 */
public class FileCellRenderer2 extends DefaultListCellRenderer {
	private FileList widthListener;
	private FileSystemView fileSystemView;

	public FileCellRenderer2(FileSystemView fileSystemView, FileList widthListener) {
		this.widthListener = widthListener;
		this.fileSystemView = fileSystemView;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		File file = (File) value;
		setText(fileSystemView.getSystemDisplayName(file));
		Icon icon = fileSystemView.getSystemIcon(file);
		setIcon(icon);

		if (isSelected) {
			// The icon width plus a 4-pixel gap puts the edit field just past the icon of the
			// selected row. getSystemIcon can return null, which counts as zero width.
			widthListener.setEditOffset((icon == null ? 0 : icon.getIconWidth()) + 4);
		}

		return this;
	}
}
