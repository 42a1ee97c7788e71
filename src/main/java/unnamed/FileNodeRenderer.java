/*
 * Tree cell renderer that lets the default renderer set colors and selection state, then, for
 * FileNode values, swaps in the name and icon cached on the node, so painting does no file-system
 * lookup. Other values, such as placeholder children, keep the default rendering.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class FileNodeRenderer extends DefaultTreeCellRenderer
{
    private final DirectoryChooserDialog dialog;

    private FileNodeRenderer(DirectoryChooserDialog dialog)
    {
        this.dialog = dialog;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);

        if (value instanceof FileNode)
        {
            FileNode node = (FileNode)value;

            setIcon(node.icon);
            setText(node.name);
        }

        return this;
    }

    /**
     * The second argument is ignored; it only selects this public constructor.
     */
    public FileNodeRenderer(DirectoryChooserDialog dialog, DialogCloseListener marker)
    {
        this(dialog);
    }
}
