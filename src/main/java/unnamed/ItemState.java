/*
 * Holds one item's property bag plus three lists, and lets a newer bag replace the current one
 * only when it describes the same item.
 */
package unnamed;

import java.util.ArrayList;

public class ItemState implements IdConstants {
    public PropertyBag state;
    public ArrayList entries;
    public ArrayList history;
    public ArrayList others;

    public ItemState(PropertyBag state, ArrayList entries, ArrayList history, ArrayList others)
    {
        this.state = state;
        this.entries = entries;
        this.history = history;
        this.others = others;
    }
    
    /**
     * The swap needs both the code1 reference id and the code3 string to match the current bag;
     * otherwise the call leaves state unchanged.
     */
    public void refresh(PropertyBag state) {
        if (this.state.getRef((Object) code1).id == state.getRef((Object) code1).id &&
          this.state.getString(code3).equals(state.getString(code3)))
            this.state = state;
    }
}
