/*
 * Undoable property change in one of two forms. The single form applies old and new values across
 * a group of elements. The batch form holds ItemState records, each with entries and the values
 * before and after. undo and redo apply one side of the change and then refresh the workspace
 * rows, and die releases the references held.
 */
package unnamed;

import java.util.ArrayList;

public class PropertyEdit extends ChangeEdit {
  private ElementList3 group;
  private Object oldValue;
  private Object newValue;
  private ArrayList items;
  /**
   * True only for the batch constructor, which leaves group, oldValue and newValue null.
   */
  private boolean batch;

  /**
   * Creates a property change.
   */
  public PropertyEdit(ElementList3 group, Object oldValue, ArrayList items,
  			Object newValue)
  {
    this.group = group;
    this.oldValue = oldValue;
    this.items = items;
    this.newValue = newValue;
    batch = false;
  }

  /**
   * Constructor to make a batch update.
   * 
   * @param items list containing instances of ItemState
   */
  public PropertyEdit(ArrayList items)
  {
    this.items = items;
    batch = true;
  }

  public void undo()
  {
    super.undo();
    if (batch) {
      for (int i = 0; i < items.size(); i++) {
        ItemState v = (ItemState) items.get(i);
        for (int i1 = 0; i1 < v.entries.size(); i1++) {
          // Puts back the value at the same index of history, so entries and history must line up;
          // redo reads others in the same way.
          v.state.put(v.entries.get(i1), v.history.get(i1));
        }
        // Bounds are synced after every entry of the item has been written back, and then the item
        // is refreshed.
        v.state.syncBounds();
        v.state.refresh();
      }
    }
    else {
      for (int i = 0; i < group.size(); i++) {
        // Element i is paired with items.get(i), so items needs at least as many entries as group.
        Globals.statusBars.applyValue(group.get(i), oldValue, items.get(i));
      }
    }
    AppSettings2.workspace.refreshRows();
  }

  public void redo()
  {
    super.redo();
    if (batch) {
      for (int i = 0; i < items.size(); i++) {
        ItemState v = (ItemState) items.get(i);
        for (int i1 = 0; i1 < v.entries.size(); i1++) {
          v.state.put(v.entries.get(i1), v.others.get(i1));
        }
        v.state.syncBounds();
        v.state.refresh();
      }
    }
    else {
      for (int i = 0; i < group.size(); i++) {
        Globals.statusBars.applyValue(group.get(i), oldValue, newValue);
      }
    }
    AppSettings2.workspace.refreshRows();
  }

  public String getPresentationName()
  {
    return "Prop";
  }

  public void apply(PropertyBag w)
  {
    if (batch) {
      for (int i = 0; i < items.size(); i++) {
        ((ItemState) items.get(i)).refresh(w);
      }
    }
    else { group.replaceMatching(w); }
  }

  public void die()
  {
    super.die();
    // group is null for a batch edit, hence the check; items is set by both constructors.
    if (group != null) group.clear();
    oldValue = null;
    newValue = null;
    items.clear();
  }
}
