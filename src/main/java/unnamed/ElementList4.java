/*
 * Growable array of PreviewItem objects. After insert, swap and compact, each item is given its
 * 1-based position through setIndex. add and remove do not renumber, so item indexes stay stale
 * until updateIndices runs. compact drops items whose reference is set but no longer resolves;
 * copy duplicates each item for a given context and bag; offsetAll moves only items of kind 1.
 */
package unnamed;

public class ElementList4 implements IdConstants
{
    private PreviewItem[] items;
    private int count;

    public ElementList4(final int capacity) {
        this.items = new PreviewItem[capacity];
        this.count = 0;
    }

    public void add(final PreviewItem itemAt) {
        this.ensureCapacity(this.count + 1);
        this.items[this.count++] = itemAt;
    }

    /**
     * index must be between 0 and count. With count 3 and index 1, items 1 and 2 shift to slots 2
     * and 3 before the new item takes slot 1.
     */
    public void insert(final PreviewItem itemAt, final int index) {
        this.ensureCapacity(this.count + 1);
        System.arraycopy(this.items, index, this.items, index + 1, this.count - index);
        this.items[index] = itemAt;
        ++this.count;
        this.updateIndices();
    }

    /**
     * Reads the backing array directly, so an index at or past count but still inside the capacity
     * returns null instead of throwing.
     */
    public PreviewItem get(final int index) {
        return this.items[index];
    }

    public PreviewItem[] toArray() {
        final PreviewItem[] array = new PreviewItem[this.count];
        System.arraycopy(this.items, 0, array, 0, this.count);
        return array;
    }

    public int size() {
        return this.count;
    }

    /**
     * Shifts the tail left and clears the freed last slot. Example: count 4 and index 1 give a
     * tail of 2, so items 2 and 3 move to slots 1 and 2 and slot 3 is set to null.
     */
    public void remove(final int index) {
        final int tail = this.count - index - 1;
        if (tail > 0) {
            System.arraycopy(this.items, index + 1, this.items, index, tail);
        }
        this.items[--this.count] = null;
    }

    /**
     * Renumbers the whole list, not just the two swapped positions.
     */
    public void swap(final int index, final int index2) {
        final PreviewItem previewItem = this.items[index];
        this.items[index] = this.items[index2];
        this.items[index2] = previewItem;
        this.updateIndices();
    }

    // drops items whose reference no longer resolves
    public void compact() {
        boolean removed = false;
        int i = 0;
        while (i < this.count) {
            // Items with no reference are always kept.
            if (this.items[i].getReference() != null && this.items[i].resolveTarget() == null) {
                this.items[i] = null;
                removed = true;
            }
            ++i;
        }
        if (removed) {
            // Survivors are gathered in a temporary list whose exact-size array becomes the new
            // backing store, so capacity shrinks to the surviving count.
            final ElementList4 list = new ElementList4(this.count);
            int j = 0;
            while (j < this.count) {
                if (this.items[j] != null) {
                    list.add(this.items[j]);
                }
                ++j;
            }
            this.items = list.toArray();
            this.count = list.size();
            // Clearing the temporary list only empties its slots; the survivors stay referenced by
            // this list's new array.
            list.clear();
            this.updateIndices();
        }
    }

    public void updateIndices() {
        int i = 0;
        while (i < this.count) {
            // Positions are 1-based: the first item gets 1.
            this.items[i].setIndex(i + 1);
            ++i;
        }
    }

    public void clear() {
        int i = 0;
        while (i < this.count) {
            this.items[i] = null;
            ++i;
        }
        this.count = 0;
    }

    private void ensureCapacity(final int minCapacity) {
        final int length = this.items.length;
        if (minCapacity > length) {
            final PreviewItem[] items = this.items;
            // Grows by half plus one, so length 10 becomes 16 and length 0 becomes 1; if that is
            // still short, the requested minimum is used.
            int newCapacity = length * 3 / 2 + 1;
            if (newCapacity < minCapacity) {
                newCapacity = minCapacity;
            }
            this.items = new PreviewItem[newCapacity];
            System.arraycopy(items, 0, this.items, 0, this.count);
        }
    }

    public ElementList4 copy(final ExecutionContext executionContext, final PropertyBag propertyBag) {
        // Capacity equals count, so the copy starts full and its next add grows it. Items are
        // copied through copyFor, and their indexes are not renumbered here.
        final ElementList4 list = new ElementList4(this.count);
        list.count = this.count;
        int i = 0;
        while (i < this.count) {
            list.items[i] = this.items[i].copyFor(executionContext, propertyBag);
            ++i;
        }
        return list;
    }

    public void offsetAll(final int dx, final int dy) {
        int i = 0;
        while (i < this.count) {
            // Only items of kind 1 are moved; all others keep their place.
            if (this.items[i].getKind() == 1) {
                this.items[i].moveBy(dx, dy);
            }
            ++i;
        }
    }
}
