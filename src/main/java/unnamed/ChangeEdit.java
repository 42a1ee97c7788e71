/*
 * Swing undoable edit whose subclasses also apply their change to a PropertyBag.
 */
package unnamed;

import javax.swing.undo.AbstractUndoableEdit;

public abstract class ChangeEdit extends AbstractUndoableEdit {
  public abstract void apply(PropertyBag bag);
}
