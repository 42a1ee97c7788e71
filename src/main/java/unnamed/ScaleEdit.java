/*
 * An undoable scale edit over a list of elements. oldBounds and newBounds hold one rectangle per
 * element, matched by index. undo and redo write one set into each element's position and size
 * properties, then resync and repaint the element and move any linked template document to the
 * same rectangle. After the loop they refresh the workspace rows. die empties all three lists.
 */
package unnamed;

/**
 * scale action object
 */
public class ScaleEdit extends ChangeEdit
    implements IdConstants
{
    /**
     * Elements are matched to rectangles by index, so both bounds lists need at least model.size()
     * entries.
     */
    private ElementList3 model;
    private RectangleList oldBounds;
    private RectangleList newBounds;

    public ScaleEdit(ElementList3 model, RectangleList oldStates,
        RectangleList newStates)
    {
        this.model = model;
        this.oldBounds = oldStates;
        this.newBounds = newStates;
    }

    /**
     * @see javax.swing.undo.AbstractUndoableEdit#undo()
     */
    public void undo()
    {
        super.undo();
        for (int i = 0; i < model.size(); i++)
        {
            // code4, code5, code7 and code8 receive x, y, width and height. syncBounds then runs
            // so the element's bounds follow the new values before refresh.
            model.get(i).putInt(code4, oldBounds.get(i).x);
            model.get(i).putInt(code5, oldBounds.get(i).y);
            model.get(i).putInt(code7, oldBounds.get(i).width);
            model.get(i).putInt(code8, oldBounds.get(i).height);
            model.get(i).syncBounds();
            model.get(i).refresh();
            // elements of type 16 also carry a document whose bounds follow
            if (model.get(i).getType() == 16)
            {
                Document2 doc = Session.documents
                    .getTemplate(model.get(i).getRef((Object) code1)
                        .second);
                if (doc != null && doc.hasValidBounds())
                    doc.setBoundsRect(oldBounds.get(i));
            }
            // Status-bar children bound to the element are released after each element is resized.
            Globals.statusBars.unbindChildren(model.get(i), true);
        }
        AppSettings2.workspace.refreshRows();
    }

    /**
     * @see javax.swing.undo.AbstractUndoableEdit#redo()
     */
    public void redo()
    {
        // This mirrors undo step for step but applies newBounds, so a change to one method's
        // sequence should be made in both.
        super.redo();
        for (int i = 0; i < model.size(); i++)
        {
            model.get(i).putInt(code4, newBounds.get(i).x);
            model.get(i).putInt(code5, newBounds.get(i).y);
            model.get(i).putInt(code7, newBounds.get(i).width);
            model.get(i).putInt(code8, newBounds.get(i).height);
            model.get(i).syncBounds();
            model.get(i).refresh();
            if (model.get(i).getType() == 16)
            {
                Document2 doc = Session.documents
                    .getTemplate(model.get(i).getRef((Object) code1)
                        .second);
                if (doc != null && doc.hasValidBounds())
                    doc.setBoundsRect(newBounds.get(i));
            }
            Globals.statusBars.unbindChildren(model.get(i), true);
        }
        AppSettings2.workspace.refreshRows();
    }

    /**
     * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
     */
    public String getPresentationName()
    {
        return "SCALE";
    }

    /**
     * @see unnamed.ChangeEdit#apply(unnamed.PropertyBag)
     */
    public void apply(PropertyBag newModel)
    {
        // Replaces the matching elements in the held list, and later undo or redo calls write
        // bounds into those.
        model.replaceMatching(newModel);
    }

    public void die()
    {
        super.die();
        // After die the lists are empty, so the loops in undo and redo do nothing.
        model.clear();
        oldBounds.clear();
        newBounds.clear();
    }

}
