/*
 * Keeps WordGroup items in a growable array: add appends and grows the array when it is full,
 * toArray returns a copy holding exactly the stored items, and disposeAll calls computeMetrics on
 * each item in insertion order.
 */
package unnamed;

public class ObjectList {
    private WordGroup[] items;
    private int size;

    public ObjectList(int capacity) {
        items = new WordGroup[capacity];
        size = 0;
    }

    public void add(WordGroup word) {
        // Growth happens only when the array is full.
        if (size + 1 > items.length)
            ensureCapacity(size + 1);
        items[size++] = word;
    }

    public WordGroup[] toArray() {
        WordGroup a[] = new WordGroup[size];
        System.arraycopy(items, 0, a, 0, size);
        return a;
    }

    /**
     * Calls computeMetrics() on all stored words.
     */
    public void disposeAll() {
        for (int i = 0; i < size; i++)
            items[i].computeMetrics();
    }

    /**
     * Grows the array so that it holds at least minCapacity items.
     */
    private void ensureCapacity(int minCapacity) {
        int oldCapacity = items.length;
        if (minCapacity > oldCapacity) {
            WordGroup oldData[] = items;
            // A capacity of 4 grows to 7, and a capacity of 0 grows to 1.
            int newCapacity = (oldCapacity * 3) / 2 + 1;

            if (newCapacity < minCapacity)
                newCapacity = minCapacity;

            items = new WordGroup[newCapacity];
            System.arraycopy(oldData, 0, items, 0, size);
        }
    } // ensureCapacity

}
