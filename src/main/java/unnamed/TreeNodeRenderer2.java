/*
 * Tree cell renderer. The superclass call first sets colors and state for selection and focus.
 * FileNode2 values then get their own name and icon. Any other value shows its toString text and
 * no icon.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/** Renderer for tree nodes */
public class TreeNodeRenderer2 extends DefaultTreeCellRenderer {
   public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

      if (value instanceof FileNode2) {
         FileNode2 fn = (FileNode2) value;

         // Set icon and text
         setText(fn.getName());
         setIcon(fn.getIcon());
      } else {
         setText(value.toString());
         // Clearing the icon replaces the default leaf or folder icon that the superclass call has
         // just set.
         setIcon(null);
      }

      return this;
   }
}
