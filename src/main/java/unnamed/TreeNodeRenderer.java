/*
 * Renders navigator tree cells: ItemTreeNode values show their record's display name and icon.
 * Every other value shows its toString text with a fixed icon loaded once in the constructor.
 */
package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Cell renderer for custom icons in navigator's ftp root node
 */
public class TreeNodeRenderer extends DefaultTreeCellRenderer
{
    private Icon ftpIcon;

    public TreeNodeRenderer()
    {
        ftpIcon = Globals.imageLoader.getIcon("ftp.gif");
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // The base call runs first to set colors, font and selection state; the text and icon set
        // afterwards override what it chose.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof ItemTreeNode)
        {
            Record p = ((ItemTreeNode)value).getNode();
            setText(p.getDisplayName());
            setIcon(p.getIcon());
        }
        else
        {
            setText(value.toString());
            setIcon(ftpIcon);
        }
        return this;
    }
}
