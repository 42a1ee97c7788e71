/*
 * Renders project tree nodes. The default renderer sets colours and selection first, and then the
 * icon and text are replaced according to the node's user object. A PageTree node shows a state
 * icon and its project name. A DocumentManager node shows the project icon and a fixed label. Any
 * other node shows an open or closed folder icon and uses its user object as text.
 */
package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ProjectTreeCellRenderer extends DefaultTreeCellRenderer implements IdConstants {
  private Icon openFolderIcon = Globals.imageLoader.getIcon("openfolder.gif");
  private Icon closedFolderIcon = Globals.imageLoader.getIcon("closedfolder.gif");
  private Icon projectIcon = Globals.imageLoader.getIcon("project.gif");
  private Icon modifiedIcon = Globals.imageLoader.getIcon("new_edited.gif");

  public Component getTreeCellRendererComponent(
    JTree tree, Object value, boolean sel,
      boolean expanded, boolean leaf, int row,
        boolean hasFocus) {
    super.getTreeCellRendererComponent(
        tree, value, sel, expanded, leaf, row, hasFocus);
    // value must be a DefaultMutableTreeNode. This cast sits outside the try, so any other node
    // type throws.
    Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
    try {
        if (userObject instanceof PageTree) {
          PageTree parent = (PageTree)userObject;
          this.setIcon(parent.isDirty() ? ComponentAssets.icons[0] : modifiedIcon);
          PropertyBag bag = parent.getProject().settings;
          // The name from code3 gets a parenthesised suffix from labels[7] when the project's
          // code1 reference id equals the page counter's rotation.
          setText(bag.getString(IdConstants.code3) + 
                  (bag.getRef((Object) IdConstants.code1).id == Session.documents.getPageCounter().rotation ? 
                      " (" + LabelStrings3.labels[7] + ")" : ""));
        } else if (userObject instanceof DocumentManager) {
          setIcon(projectIcon);
          setText("Projekt");
        } else {
          setIcon(expanded ? openFolderIcon : closedFolderIcon);
          setText((String)userObject);
        }
    } catch (Exception ex) {
    }
    return this;
  }
}
