/*
 * Holds the settings of one item whose kind byte decides which fields carry data. Kinds 0, 1, 5
 * and 6 use a reference to a target. On top of that, kind 0 holds property entries, kind 1 bounds
 * and positioned rectangles, and kind 5 a mode. Kind 2 holds a delay, kind 3 a count, limit and
 * type, and kind 4 an Action. The constructor allocates only the containers its kind needs, so the
 * bounds, list and moveBy methods work only on the matching kind. copyFor clones the kind's data
 * for another owner, resolveTarget turns the reference into a PropertyBag, and describe builds a
 * one-line summary.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;

public class PreviewItem implements IdConstants {
    private ExecutionContext owner;
    private int index, delayMillis, count, limit;
    private byte kind, mode, type;
    private Rectangle bounds;
    private ArrayList items;
    private ArrayList entries;
    private boolean movable;
    private Action extra;
    private SlotKey reference;

    public PreviewItem(ExecutionContext owner, int index, byte kind) {
        this.owner = owner;
        this.index = index;
        this.kind = kind;
        // Defaults: a 1000 ms delay, a count of 1 and a limit of 0. There is no reference until
        // bindTo or setReference is called.
        this.delayMillis = 1000;
        this.reference = null;
        this.count = 1;
        this.limit = 0;
        // kind 1 keeps bounds and positioned rectangles, kind 0 property entries, kind 4 action data
        if (kind == 1) {
            this.bounds = new Rectangle();
            this.items = new ArrayList();
        }
        if (kind == 0)
            this.entries = new ArrayList();
        if (kind == 4) {
            extra = new Action();
            extra.newWindow = false;
        }
        this.mode = 0;
        this.type = 0;
        this.movable = false;
    }

    public PreviewItem copyFor(ExecutionContext owner, PropertyBag item) {
        // The constructor gives the copy fresh containers for its kind, and only that kind's
        // fields are copied. movable is not carried over, so the copy starts unmovable.
        PreviewItem copy = new PreviewItem(owner, index, kind);
        switch (this.kind) {
            case 0:
                // Kinds 0, 1, 5 and 6 copy the reference, so this item must have one set first.
                copy.reference = reference.copy();
                for (int i = 0; i < this.entries.size(); i++) {
                    PropertyValue entry = (PropertyValue) this.entries.get(i);
                    // With a non-empty reference every entry is copied. With an empty one, which
                    // resolveTarget maps to the owner's model, only entries whose key is among the
                    // attributes for the given item's type are kept.
                    if (!reference.isEmpty() ||
                            (reference.isEmpty() && Globals.handlers.getAttributesForType(item.getType()).contains(entry.getKey())))
                        copy.entries.add(entry.copy());
                }
                break;

            case 1:
                copy.reference = reference.copy();
                // Rectangles are copied one by one, so moving the copy leaves this item untouched.
                copy.bounds = new Rectangle(this.bounds);
                for (int i = 0; i < this.items.size(); i++)
                    copy.items.add(((PositionedRect) this.items.get(i)).copy());
                break;

            case 2:
                copy.delayMillis = this.delayMillis;
                break;

            case 3:
                copy.count = this.count;
                copy.limit = this.limit;
                copy.type = this.type;
                break;

            case 4:
                copy.extra = this.extra.copy();
                break;

            case 5:
                copy.reference = this.reference.copy();
                copy.mode = this.mode;
                break;

            case 6:
                copy.reference = this.reference.copy();
                break;
        }
        return copy;
    }


    public int getIndex() {
        return index;
    }

    public byte getKind() {
        return kind;
    }

    public int getDelay() {
        return this.delayMillis;
    }

    public byte getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isMovable() {
        return movable;
    }

    public Action getExtra() {
        return extra;
    }

    public byte getMode() {
        return mode;
    }


    public SlotKey getReference() {
        return reference;
    }

    /**
     * A null reference gives null. An empty reference means the owner's own model; any other is
     * looked up through Session.documents.
     */
    public PropertyBag resolveTarget() {
        if (reference == null) return null;
        if (reference.isEmpty())
            return owner.getOwner().getModel();
        else
            return Session.documents.findItem(reference);
    }

    public PropertyBag resolveParent() {
        // Needs a set reference: without one, resolveTarget returns null and this call throws.
        return resolveTarget().getParent();
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public PositionedRect[] getItems() {
        // Builds a new array on each call, but its elements are the same objects as in the list,
        // so changing one changes this item.
        PositionedRect[] data = new PositionedRect[this.items.size()];
        for (int i = 0; i < this.items.size(); i++)
            data[i] = (PositionedRect) this.items.get(i);
        return data;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList getEntries() {
        return entries;
    }

    /**
     * Any exception is printed, and the text built so far is returned, possibly empty. type and
     * mode index string tables directly.
     */
    public String describe() {
        String desc = "";
        try {
            PropertyBag target = resolveTarget();
            switch (kind) {
                case 0:
                    desc = MessageStrings4.primaryMessages[0] + ": ";
                    desc += target != null ? target.getString(code3) : "";
                    break;

                case 1:
                    PositionedRect[] rects = getItems();
                    // Example: a target whose code3 string is X, with one rect at (5,10), size
                    // 20x30 and spans 1 and 2, gives "X: -(5,10,20,30)1|2".
                    desc = target != null ? target.getString(code3) : "";
                    desc += ": ";
                    for (int i = 0; i < rects.length; i++) {
                        Rectangle bounds = rects[i].getBounds();
                        desc += "-(" + bounds.x + "," + bounds.y + "," + bounds.width + "," + bounds.height + ")" +
                                rects[i].getSpanX() + "|" + rects[i].getSpanY();
                    }
                    break;

                case 3:
                    desc = StringTableX.values[type] + ": " + count;
                    desc += " | ";
                    desc += Categories.texts[8] + ": ";
                    // A limit of 0 is shown as a fixed label instead of the number.
                    desc += limit == 0 ? AttributeLabels.labels[82] : "" + limit;
                    break;

                case 2:
                    // Example: the default delay gives "1000 ms".
                    desc = delayMillis + " ms";
                    break;

                case 6:
                    desc = MessageStrings4.primaryMessages[6] + "(" + (target != null ? target.getString(code3) : "") + ")";
                    break;

                case 4:
                    desc = extra.toString();
                    break;

                case 5:
                    desc = target != null ? target.getString(code3) : "";
                    desc += ": ";
                    desc += StringTableF.values[mode];
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desc;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDelay(int delay) {
        this.delayMillis = delay;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setReference(SlotKey reference) {
        this.reference = reference;
    }

    public void setExtra(Action data) {
        this.extra = data;
    }

    public void bindTo(PropertyBag item) {
        // The reference is taken from the item via code1. For kind 1, the item's bounds values are
        // also copied into this item's own rectangle rather than sharing it.
        this.reference = item.getRef(code1);
        if (kind == 1)
            this.bounds.setBounds(item.getBounds());
    }

    public void setBounds(Rectangle bounds) {
        // Copies the values into the existing rectangle, which exists only for kind 1.
        this.bounds.setBounds(bounds);
    }

    public void setItems(PositionedRect[] items) {
        // Replaces the contents in place. The array's elements are stored as they are, not copied.
        this.items.clear();
        for (int i = 0; i < items.length; i++)
            this.items.add(items[i]);
    }

    public void setEntries(ArrayList entries) {
        // Stores the caller's list itself, so later changes on either side are shared.
        this.entries = entries;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setMovable(boolean flag) {
        this.movable = flag;
    }

    /**
     * Clears the lists in place, so a list handed in through setEntries is emptied for its other
     * holders too.
     */
    public void finalize() {
        this.owner = null;
        if (this.items != null)
            this.items.clear();
        if (this.entries != null)
            this.entries.clear();
        this.extra = null;
    }

    /**
     * Does nothing unless setMovable(true) was called; bounds and items exist only for kind 1.
     * Example: bounds at (10,20) with dx=5, dy=-3 end at (15,17), and every rect shifts by the
     * same amount.
     */
    public void moveBy(int dx, int dy) {
        if (!movable) return;
        this.bounds.setLocation(bounds.x + dx, bounds.y + dy);
        for (int i = 0; i < this.items.size(); i++)
            ((PositionedRect) this.items.get(i)).translate(dx, dy);
    }
}
