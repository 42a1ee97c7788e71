/*
 * Tree node for one PageTree item, registering itself as that item's view when built.
 */
package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

public class OptionNode extends DefaultMutableTreeNode
{
  public PageTree item;

  public OptionNode(PageTree item)
  {
    super(item);
    this.item = item;
    this.item.setView(this);
  }
}
