/*
 * Holds an ordered list of PreviewItem entries for a TextStyleSet owner, together with a byte of
 * flags. insert and pushRepeated call updateIndices after they shift positions, while push appends
 * without it. fork copies the list into a new context for another owner.
 */
package unnamed;

import java.util.ArrayList;

public class ExecutionContext
{

    private TextStyleSet owner;
    private byte flags;
    private ElementList4 stack;
    public int index;
    public SlotKey handler;

    public ExecutionContext(TextStyleSet stylesheet, byte flagValue)
    {
        owner = stylesheet;
        flags = flagValue;
        stack = new ElementList4(0);
    }

    /**
     * The new context keeps these flags; the list is copied through ElementList4.copy with the new
     * context and the property bag.
     */
    public ExecutionContext fork(TextStyleSet stylesheet, PropertyBag propertybag)
    {
        ExecutionContext executioncontext = new ExecutionContext(stylesheet, flags);
        executioncontext.stack = stack.copy(executioncontext, propertybag);
        return executioncontext;
    }

    public void setRange(int i, int j)
    {
        stack.offsetAll(i, j);
    }

    public TextStyleSet getOwner()
    {
        return owner;
    }

    public byte getFlags()
    {
        return flags;
    }

    public void setFlags(byte flagValue)
    {
        flags = flagValue;
    }

    public void insert(int i, PreviewItem previewitem)
    {
        stack.insert(previewitem, i);
        stack.updateIndices();
    }

    public void push(PreviewItem previewitem)
    {
        stack.add(previewitem);
    }

    // Removes j entries at position i.
    public void pushRepeated(int i, int j)
    {
        // Each removal at the same i shifts later entries down, so i=2, j=3 removes the entries
        // first at 2, 3 and 4; indices are updated once afterwards.
        for(int k = 0; k < j; k++)
            stack.remove(i);

        stack.updateIndices();
    }

    public void removeRange(int i, int j)
    {
        stack.swap(i, j);
    }

    /**
     * The copy goes straight after item i through insert, so indices are updated too.
     */
    public void cloneAt(int i)
    {
        insert(i + 1, get(i).copyFor(this, owner.getModel()));
    }

    public PreviewItem get(int i)
    {
        return stack.get(i);
    }

    public int size()
    {
        return stack.size();
    }

    public void clear()
    {
        stack.compact();
    }

    /**
     * Adds the extra of each kind-4 entry whose type is non-zero; the list passed in is not
     * cleared first.
     */
    public void collectMarked(ArrayList arraylist)
    {
        for(int i = 0; i < stack.size(); i++)
            if(stack.get(i).getKind() == 4)
            {
                Action actiondata = stack.get(i).getExtra();
                if(actiondata.type != 0)
                    arraylist.add(actiondata);
            }

    }

    /**
     * When the context is collected, its list is cleared and the owner reference dropped.
     */
    public void finalize()
    {
        stack.clear();
        owner = null;
    }

}
