/*
 * JTree whose updateUI installs FullWidthTreeUI and ProjectTreeCellRenderer each time it runs,
 * including from the JTree constructor, in place of the look-and-feel defaults.
 */
package unnamed;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class ThemedTree extends JTree
{
  private final PopupTreeSelector owner;

  public ThemedTree(PopupTreeSelector owner, TreeModel model)
  {
    super(model);
    this.owner = owner;
  }

  public void updateUI() {
    setUI(new FullWidthTreeUI());
    setCellRenderer(new ProjectTreeCellRenderer());
    invalidate();
  }
}
