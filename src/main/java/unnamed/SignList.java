/*
 * A growable array list of TextGlyph, where size marks the used prefix of items. It can also
 * collect the distinct fonts or actions of its glyphs and join their texts into one string.
 */
package unnamed;

import java.util.ArrayList;

public class SignList {
    private TextGlyph[] items;
    private int size;

    public SignList(int initialCapacity) {
        this.items = new TextGlyph[initialCapacity];
        this.size = 0;
    }

    public void add(TextGlyph item) {
        this.ensureCapacity(this.size + 1);
        this.items[this.size++] = item;
    }

    public void insert(int index, TextGlyph item) {
        this.ensureCapacity(this.size + 1);
        // Shifts the slots from index up to size one place right; index must lie in 0..size, or
        // arraycopy throws.
        System.arraycopy(this.items, index, this.items, index + 1, this.size - index);
        this.items[index] = item;
        this.size++;
    }

    public TextGlyph get(int index) {
        return this.items[index];
    }

    public TextGlyph getLast() throws Exception {
        if (this.size == 0) throw new Exception("empty signlist @ getLast");
        return this.items[this.size - 1];
    }

    public TextGlyph[] toArray() {
        TextGlyph[] destination = new TextGlyph[this.size];
        System.arraycopy(this.items, 0, destination, 0, this.size);
        return destination;
    }

    public int size() {
        return this.size;
    }

    /**
     * Only the first equal glyph is removed; calling with an absent glyph does nothing.
     */
    public void remove(TextGlyph val) {
        int index = this.indexOf(val);
        if (index >= 0) this.removeAt(index);
    }

    public void removeAt(int index) {
        int numMoved = this.size - index - 1;
        if (numMoved > 0)
            System.arraycopy(this.items, index + 1, this.items, index, numMoved);
        // Nulling the freed last slot drops the list's reference to the removed glyph.
        this.items[--this.size] = null;
    }

    public int indexOf(TextGlyph val) {
        for (int i = 0; i < this.size; i++)
            if (this.items[i].equals(val)) return i;
        return -1;
    }

    public void clear() {
        for (int i = 0; i < this.size; i++)
            this.items[i] = null;
        this.size = 0;
    }

    private void ensureCapacity(int min) {
        int currentCapacity = this.items.length;
        if (min > currentCapacity) {
            TextGlyph[] oldData = this.items;
            // Grows by half plus one: capacity 10 becomes 16; if that is still below min, min is
            // used instead.
            int newCapacity = (currentCapacity * 3) / 2 + 1;
            if (newCapacity < min) newCapacity = min;
            this.items = new TextGlyph[newCapacity];
            System.arraycopy(oldData, 0, this.items, 0, this.size);
        }
    }

    public ArrayList distinctGroupKeys()
    {
        ArrayList result = new ArrayList();
        for (int i = 0; i < this.size; i++)
            if (!result.contains(this.items[i].font))
                result.add(this.items[i].font);
        return result;
    }

    public ArrayList distinctSourceKeys()
    {
        ArrayList result = new ArrayList();
        for (int i = 0; i < this.size; i++)
            if (!result.contains(this.items[i].action))
                result.add(this.items[i].action);
        return result;
    }

    public String toString()
    {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < size; i++) {
            result.append(this.items[i].text);
        }
        return result.toString();
    }
}
