/*
 * Undoable insert, named INSERT, whose undo unloads the held items after the base undo and whose
 * redo reloads them after the base redo.
 */
package unnamed;

public class InsertEdit extends ItemHolder {
    public InsertEdit(ViewPanel parent) {
        super(parent);
    }

    @Override
    public void undo() {
        super.undo();
        this.unloadAll();
    }

    @Override
    public void redo() {
        super.redo();
        this.reload();
    }

    @Override
    public String getPresentationName() {
        return "INSERT";
    }
}
