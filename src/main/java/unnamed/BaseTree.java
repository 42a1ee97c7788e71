package unnamed;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Tree whose nodes can be dragged: the dragged path goes out as a TreePathTransferable, which the
 * page canvas takes (ComponentDropHandler).
 */
public class BaseTree extends JTree implements DragGestureListener
{
  public BaseTree()
  {
    // Only copy drags are offered, with this tree as its own gesture listener.
    DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, this);
  }

  public void dragGestureRecognized(DragGestureEvent event)
  {
    TreePath path = getPathForLocation(event.getDragOrigin().x, event.getDragOrigin().y);
    // A drag that starts where no node is has no path and is ignored.
    if(path != null)
      event.startDrag(DragSource.DefaultCopyDrop, new TreePathTransferable(path));
  }
}
