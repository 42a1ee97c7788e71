/*
 * Undoable edit that writes one stored pair of integers into the code9 and code10 properties of
 * every element in a list: the undo pair on undo, the redo pair on redo. After each write it
 * resyncs that element's bounds and refreshes it. Once all elements are done it refreshes the
 * workspace rows.
 */
package unnamed;

public class SizeChangeEdit extends ChangeEdit implements IdConstants
{
  private ElementList3 nodes;
  private int undoWidth;
  private int undoHeight;
  private int redoWidth;
  private int redoHeight;
  
  public SizeChangeEdit(ElementList3 elements, int undoWidth, int undoHeight, int redoWidth, int redoHeight)
  {
    this.nodes = elements;
    this.undoWidth = undoWidth;
    this.undoHeight = undoHeight;
    this.redoWidth = redoWidth;
    this.redoHeight = redoHeight;
  }

  public void undo()
  {
    // The superclass call comes first, as for redo, so its state checks run before any element is
    // changed.
    super.undo();
    
    for (int i = 0; i < nodes.size(); i++)
    {
      nodes.get(i).putInt(IdConstants.code9, undoWidth);
      nodes.get(i).putInt(IdConstants.code10, undoHeight);
      nodes.get(i).syncBounds();
      nodes.get(i).refresh();
    }
    
    AppSettings2.workspace.refreshRows();
  }

  public void redo()
  {
    super.redo();
    
    for (int i = 0; i < nodes.size(); i++)
    {
      nodes.get(i).putInt(IdConstants.code9, redoWidth);
      nodes.get(i).putInt(IdConstants.code10, redoHeight);
      nodes.get(i).syncBounds();
      nodes.get(i).refresh();
    }
    
    AppSettings2.workspace.refreshRows();
  }
  
  public String getPresentationName()
  {
    return "INNER_SIZE";
  }
  
  public void apply(PropertyBag properties)
  {
    // Passes the properties to the element list, which does the matching itself.
    nodes.replaceMatching(properties);
  }

  public void die()
  {
    super.die();
    // Empties the list so the dead edit holds no elements.
    nodes.clear();
  }
}
