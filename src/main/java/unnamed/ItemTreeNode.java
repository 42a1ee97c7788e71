package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node holding a FileEntry in its own field, kept apart from the user object.
 */
public class ItemTreeNode extends DefaultMutableTreeNode {
    private FileEntry node;

    public ItemTreeNode(FileEntry entry) {
        super();
        this.node = entry;
    }

    public FileEntry getNode() {
        return this.node;
    }
}
