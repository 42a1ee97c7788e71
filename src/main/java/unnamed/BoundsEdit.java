/*
 * Undoable edit that shifts one integer property, keyed by subject, on each element of a list by a
 * per-element delta. Undo subtracts deltas[i] from element i and redo adds it; each element then
 * resyncs its bounds and is passed to the status bars.
 */
package unnamed;

public class BoundsEdit extends ChangeEdit {

    private ElementList3 items;
    /**
     * Parallel to items: deltas[i] belongs to items.get(i), so it needs at least items.size()
     * entries.
     */
    private int[] deltas;
    private Object subject;

    public BoundsEdit(ElementList3 elementList, int[] deltaValues, Object obj) {
        items = elementList;
        deltas = deltaValues;
        subject = obj;
    }

    public void undo() {
        super.undo();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).putInt(subject, items.get(i).getInt(subject) - deltas[i]);
            items.get(i).syncBounds();
            Globals.statusBars.unbindChildren(items.get(i), true);
        }
    }

    public void redo() {
        super.redo();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).putInt(subject, items.get(i).getInt(subject) + deltas[i]);
            items.get(i).syncBounds();
            Globals.statusBars.unbindChildren(items.get(i), true);
        }
    }

    public String getPresentationName() {
        return "XYWH";
    }

    public void apply(PropertyBag bag) {
        items.replaceMatching(bag);
    }

    public void die() {
        super.die();
        items.clear();
    }

}
