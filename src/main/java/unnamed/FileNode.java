package unnamed;

import java.io.File;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node for one file; its display name and icon are looked up once, when the node is built.
 */
public class FileNode extends DefaultMutableTreeNode
{
    public File file;
    public String name;
    public Icon icon;
    private final DirectoryChooserDialog owner;

    public FileNode(DirectoryChooserDialog owner, File file)
    {
        // The user object is empty; FileNodeRenderer shows the stored name instead.
        super("");

        this.owner = owner;
        this.file = file;
        name = Globals.treeModels.getDisplayName(this.file);
        icon = Globals.treeModels.getIcon(this.file);
    }
}
