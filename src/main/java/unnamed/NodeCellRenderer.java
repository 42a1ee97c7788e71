package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/*
 * Renderer for custom tree
 * 
 */
public class NodeCellRenderer extends DefaultTreeCellRenderer {
	private Icon helpIcon;
	private Icon folderIcon;
	
	public NodeCellRenderer() {
		super();
		helpIcon=Globals.imageLoader.getIcon("help.gif");
		folderIcon=Globals.imageLoader.getIcon("closedfolder.gif");
	}
	
	// Overridden from DefaultTreeCellRenderer
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, 
			boolean leaf, int row, boolean hasFocus) {
		
		// The superclass sets the selection colours and border first, and only the icon and text
		// are overridden for HelpTreeNode values.
		super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);
		if (value instanceof HelpTreeNode) {
			HelpTreeNode node=(HelpTreeNode)value;
			// When node.folder is true this shows the folder icon, and otherwise the help icon.
			setIcon(node.folder?folderIcon:helpIcon);
			setText(node.label);
		}
		return this;
	}
}
