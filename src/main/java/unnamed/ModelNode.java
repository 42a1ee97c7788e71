package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree node for one element of a page or template; the element's view is linked back to this node.
 */
public class ModelNode extends DefaultMutableTreeNode
{
  public PropertyBag element;
  public DefaultTreeModel model;

  public ModelNode(PropertyBag element, DefaultTreeModel model)
  {
    this.element = element;
    this.model = model;
    // Template elements have no view.
    if (element.view != null)
      element.view.host = this;
  }

  /**
   * Clears both fields; any later use of element or model through this node sees null.
   */
  public void release()
  {
    element = null;
    model = null;
  }
}
