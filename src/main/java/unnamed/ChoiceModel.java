/*
 * Holds parallel arrays of keys, labels and selection flags for a set of options, plus a snapshot
 * of the starting flags that restoreDefaults copies back. The constructor stores the given arrays
 * themselves and copies only the selection snapshot, so the caller and the model share one
 * selected array.
 */
package unnamed;

public class ChoiceModel {
    public String[] keys, labels;
    public boolean[] selected, defaults;
    public boolean multiSelect, enabled;

    public ChoiceModel(String[] keys, String[] labels, boolean[] selected, boolean multiSelect, boolean enabled) {
        this.keys = keys;
        this.labels = labels;
        this.selected = selected;
        this.multiSelect = multiSelect;
        this.enabled = enabled;

        // keep a copy of the initial selection for restoring
        defaults = new boolean[selected.length];
        System.arraycopy(selected, 0, defaults, 0, selected.length);
    }

    /**
     * Reports the lowest selected index, or -1 when nothing is selected or the array is empty;
     * with multiSelect only the first hit is returned.
     */
    public int indexOfSelected() {
        for (int i = 0; i < selected.length; i++)
            if (selected[i])
                return i;

        return -1;
    }

    public boolean hasSelection() {
        for (int i = 0; i < selected.length; i++)
            if (selected[i])
                return true;

        return false;
    }

    /**
     * Clears every flag before setting one, whatever multiSelect says; an out-of-range index
     * throws ArrayIndexOutOfBoundsException after the clearing, which leaves nothing selected.
     */
    public void select(int index) {
        for (int i = 0; i < selected.length; i++)
            selected[i] = false;
        selected[index] = true;
    }

    /**
     * Copies the snapshot into the existing selected array rather than replacing it, so anyone
     * holding that array sees the reset.
     */
    public void restoreDefaults() {
        System.arraycopy(defaults, 0, selected, 0, defaults.length);
    }
}
