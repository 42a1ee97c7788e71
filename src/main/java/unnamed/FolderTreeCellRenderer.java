/*
 * Tree renderer that starts from the default rendering, then replaces icon and text according to
 * the node's user object. A FileNode supplies its own, a DocumentManager shows as a folder
 * labelled "files", and anything else as a folder whose text is the object. Folder icons switch
 * between the open and closed images with the expanded state.
 */
package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class FolderTreeCellRenderer extends DefaultTreeCellRenderer
{
	private Icon openIcon = Globals.imageLoader.getIcon("openfolder.gif");
	private Icon closedIcon = Globals.imageLoader.getIcon("closedfolder.gif");
	private Icon editedIcon = Globals.imageLoader.getIcon("new_edited.gif");
	private FileSystemView fileSystemView = FileSystemView.getFileSystemView();
	
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// Every value must be a DefaultMutableTreeNode, because this cast sits outside the try
		// block.
		Object userData = ((DefaultMutableTreeNode) value).getUserObject();
		try {
			if (userData instanceof FileNode) {
				FileNode fileNode = (FileNode) userData;
				setIcon(fileNode.getIcon(fileSystemView));
				setText(fileNode.getDisplayName(fileSystemView));
			} else if (userData instanceof DocumentManager) {
				setIcon(expanded ? openIcon : closedIcon);
				setText("files");
			} else {
				setIcon(expanded ? openIcon : closedIcon);
				// A user object that is not a String fails this cast. The empty catch absorbs the
				// failure, leaving the folder icon and the text set by the superclass call.
				setText((String) userData);
			}
		} catch (Exception ex) {
		}
		return this;
	}
}
