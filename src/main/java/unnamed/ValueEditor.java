package unnamed;

import java.awt.Component;

/**
 * Lets CellEditorDispatcher set a value, read it back and show the editor's component.
 */
public interface ValueEditor
{
  public abstract void setValue2(Object value);

  public abstract Object getValue3();

  public abstract Component getComponent();
}
