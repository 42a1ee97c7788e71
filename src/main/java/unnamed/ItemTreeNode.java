package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node holding a Record in its own field, kept apart from the user object.
 */
public class ItemTreeNode extends DefaultMutableTreeNode {
    private Record node;

    public ItemTreeNode(Record entry) {
        super();
        this.node = entry;
    }

    public Record getNode() {
        return this.node;
    }
}
