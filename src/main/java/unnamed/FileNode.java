package unnamed;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node for one file; its display name and icon are looked up once, when the node is built.
 * The project's files tree uses it as the user object of its file nodes: an id, the copy in
 * wrk/files and the file it was taken from.
 */
public class FileNode extends DefaultMutableTreeNode
{
    public File file;
    public String name;
    public Icon icon;
    public long id;
    public File source;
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

    public FileNode(long id, File file, File source)
    {
        super("");

        this.owner = null;
        this.id = id;
        this.file = file;
        this.source = source;
        name = file.getName();
    }

    /**
     * The copy in the work folder, else the file it was taken from; null when neither exists.
     */
    public File getFile()
    {
        if (file.exists())
            return file;
        return source.exists() ? source : null;
    }

    public Icon getIcon(FileSystemView fileSystemView)
    {
        return fileSystemView.getSystemIcon(getFile());
    }

    public String getDisplayName(FileSystemView fileSystemView)
    {
        return fileSystemView.getSystemDisplayName(file);
    }

    public String toString()
    {
        return name;
    }
}
