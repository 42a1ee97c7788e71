/*
 * Records an undoable move of a list of elements by a fixed offset. Undo subtracts deltaX and
 * deltaY from each element's code4 and code5 integers, and redo adds them back. After either
 * change, each element resyncs its bounds, and a type 16 element pushes those bounds to its
 * template document when one is found with valid bounds. The workspace size is reloaded once after
 * the loop.
 */
package unnamed;

public class MoveEdit2
        extends ChangeEdit
        implements IdConstants {
    private ElementList3 items;
    private int deltaX;
    private int deltaY;

    public MoveEdit2(ElementList3 elementList3, int deltaX, int deltaY) {
        items = elementList3;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    public void undo() {
        super.undo();

        Document2 localDocument;
        for (int i = 0; i < items.size(); i++) {
            // For example, code4 of 50 with deltaX 20 returns to 30, and redo restores it to 50.
            items.get(i).putInt(code4, items.get(i).getInt(code4) - deltaX);
            items.get(i).putInt(code5, items.get(i).getInt(code5) - deltaY);
            // Called after both coordinates change so that it sees the final position.
            items.get(i).syncBounds();

            // The template is looked up through the second part of the element's code1 reference.
            if (items.get(i).getType() == 16) {
                localDocument = Session.documents.getTemplate(items.get(i).getRef((Object) code1).second);
                if ((localDocument != null) && (localDocument.hasValidBounds())) {
                    localDocument.setBoundsRect(items.get(i).getBounds());
                }
            }

            Globals.statusBars.unbindChildren(items.get(i), true);
        }

        // Runs once after every element has moved, not once per element.
        AppSettings2.workspace.loadSizeFromItem();
    }

    public void redo() {
        super.redo();

        Document2 localDocument;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).putInt(code4, items.get(i).getInt(code4) + deltaX);
            items.get(i).putInt(code5, items.get(i).getInt(code5) + deltaY);
            items.get(i).syncBounds();

            if (items.get(i).getType() == 16) {
                localDocument = Session.documents.getTemplate(items.get(i).getRef((Object) code1).second);
                if ((localDocument != null) && (localDocument.hasValidBounds())) {
                    localDocument.setBoundsRect(items.get(i).getBounds());
                }
            }

            Globals.statusBars.unbindChildren(items.get(i), true);
        }

        AppSettings2.workspace.loadSizeFromItem();
    }

    public String getPresentationName() {
        return "MOVE";
    }

    public void apply(PropertyBag property) {
        items.replaceMatching(property);
    }

    public void die() {
        super.die();
        // Emptying the list after the superclass call lets a later undo or redo loop over nothing.
        items.clear();
    }
}
