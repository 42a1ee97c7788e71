/*
 * Groups several ChangeEdit objects into one undoable "DELETE" step. addEdit always accepts and
 * appends. undo runs the base undo and then reverses the edits from last to first, while redo and
 * apply replay them in the order they were added.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.undo.UndoableEdit;

public class CompoundDeleteEdit extends ChangeEdit
{
  private Vector edits;
  
  public CompoundDeleteEdit()
  {
    edits = new Vector();
  }
  
  public boolean addEdit(ChangeEdit edit)
  {
    edits.add(edit);
    return true;
  }
  
  public void undo()
  {
    super.undo();
    // undo in reverse order
    for(int i = edits.size(); i-- > 0; )
      ((UndoableEdit)edits.elementAt(i)).undo();
  }
  
  public void redo()
  {
    super.redo();
    Enumeration e = edits.elements();
    while(e.hasMoreElements())
      ((UndoableEdit)e.nextElement()).redo();
  }
  
  public String getPresentationName()
  { return "DELETE"; }
  
  public void apply(PropertyBag w)
  {
    Enumeration e = edits.elements();
    while(e.hasMoreElements())
      ((ChangeEdit)e.nextElement()).apply(w);
  }
  
  public void die()
  {
    super.die();
    // Each pass removes the front edit and then releases it, so the list ends empty and a second
    // die has nothing left to release.
    while(edits.size() > 0)
      ((UndoableEdit)edits.remove(0)).die();
  }

}
