/*
 * Tree node that captures a File's display name, size text, icon, hidden flag, modification date
 * and type description once, all through ServiceRegistry.fileFormatter, when it is built. The
 * getters return those cached values, so changes on disk after construction are not reflected
 * until a new node is made.
 */
package unnamed;

import java.io.File;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class FileNode2 extends DefaultMutableTreeNode {

    private File file;
    private String name;
    private String description;
    private String type;
    private Icon icon;
    private boolean hidden;
    private Date lastModified;

    public FileNode2(File file1) {
        file = file1;
        name = ServiceRegistry.fileFormatter.getDisplayName(file);
        // description holds the formatted size, which FileCellRenderer shows as the third tooltip
        // part.
        description = ServiceRegistry.fileFormatter.formatSize(file);
        icon = ServiceRegistry.fileFormatter.getIcon(file);
        hidden = ServiceRegistry.fileFormatter.isHidden(file);
        lastModified = ServiceRegistry.fileFormatter.getModifiedDate(file);
        type = ServiceRegistry.fileFormatter.getTypeDescription(file);
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Icon getIcon() {
        return icon;
    }

    public boolean isHidden() {
        return hidden;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public String getType() {
        return type;
    }
}
