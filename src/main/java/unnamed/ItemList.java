package unnamed;

public class ItemList {
	private PropertyBag selected;
	private PropertyBag[] items;
	private int count;

	public ItemList(final int size) {
		// A size of 0 is allowed; the first addAll grows the array.
		items = new PropertyBag[size];
		selected = null;
		count = 0;
	}

	/**
	 * Sets up the selected object if it is contained in the list.
	 * @param selected
	 */
	public void setSelected(final PropertyBag selected) {
		// Selecting an item not in the list leaves the previous selection unchanged.
		if (contains(selected))
			this.selected = selected;
	}

	/**
	 * Getter for the selected object.
	 */
	public PropertyBag getSelected() {
		return selected;
	}

	/**
	 * Adds all elements of an array to the item list.
	 * @param list
	 *            The array to be added.
	 */
	public void addAll(PropertyBag[] list) {
		int len = list.length;
		ensureCapacity(count + len);
		for (int i = 0; i < len; i++)
			items[count + i] = list[i];
		count += len;
	}

	/**
	 * Gets an item from the list.
	 * @param index
	 *            The index to be returned.
	 * @return The list entry on the given location.
	 */
	public PropertyBag get(int index) {
		// Indexes between count and capacity return null rather than failing.
		return items[index];
	}

	/**
	 * Gets an item from the list. Items of type 7 are replaced by the
	 * PropertyBag referenced by the current slot of their slot panel.
	 * @param index
	 *            The index to be returned.
	 * @return The list entry on the given location.
	 */
	public PropertyBag getResolved(int index) {
		if (items[index].getType() == 7) {
			// Type-7 items are expected to hold a SlotPanel in view; any other view fails the
			// cast.
			SlotPanel shell = (SlotPanel) items[index].view;
			return shell.getCurrentSlot().settings;
		}
		else
			return items[index];
	}

	/**
	 * An exposed array representation.
	 */
	public PropertyBag[] toArray() {
		PropertyBag[] result = new PropertyBag[count];
		System.arraycopy(items, 0, result, 0, count);
		return result;
	}

	/**
	 * Number of current items in the list.
	 */
	public int size() {
		return count;
	}

	/**
	 * Returns the index of a certain item in the array.
	 * @param w
	 *            The item to be found.
	 * @return The index of the item, or -1 if it cannot be found.
	 */
	public int indexOf(PropertyBag w) {
		for (int i = 0; i < count; i++)
			if (items[i].equals(w))
				return i;
		return -1;
	}

	/**
	 * Does the array contain an item?
	 * @param w
	 *            The item to be checked for.
	 * @return <code>true</code> if the item was found in the list,
	 *         <code>false</code> otherwise.
	 */
	public boolean contains(PropertyBag w) {
		return indexOf(w) >= 0;
	}

	/**
	 * Removes all elements, resets the counter, and 'removes' the selection
	 * pointer.
	 */
	public void clear() {
		for (int i = 0; i < count; i++)
			items[i] = null;
		selected = null;
		count = 0;
	}

	/**
	 * Ensures a minimum capacity for the item list.
	 * @param minCapacity
	 *            The required capacity.
	 */
	private void ensureCapacity(final int minCapacity) {
		int oldCapacity = items.length;
		if (minCapacity > oldCapacity) {
			PropertyBag[] oldList = items;
			// Grows by half plus one, e.g. 10 becomes 16, or straight to minCapacity if that is
			// larger.
			int newCapacity = (oldCapacity * 3) / 2 + 1;
			if (newCapacity < minCapacity)
				newCapacity = minCapacity;
			items = new PropertyBag[newCapacity];
			// Only the first count entries are copied; the rest of the new array stays null.
			System.arraycopy(oldList, 0, items, 0, count);
		}
	}
}
