/*
 * Keeps up to 15 style runs for one text element, indexed by run type, along with flags saying
 * which types the element's type allows. shift, setStartValue and setEndValue touch only runs
 * whose type is both enabled and present. collectRuns gathers marked entries from every present
 * run regardless of the flags. The flags come from Globals.toolBars.getAllowedFlags for the
 * owner's type and can be refreshed with reload.
 */
package unnamed;

import java.util.ArrayList;

/**
 * text style run container for text objects
 */
public class TextStyleSet
{
    private PropertyBag owner;
    private ExecutionContext[] runs;
    /**
     * run types enabled for the owner's type
     */
    private boolean[] enabled;

    /**
     * With flag true, an empty run is created for each allowed type. With false the slots stay
     * empty for the caller to fill, as copyFor does.
     */
    public TextStyleSet(PropertyBag owner, boolean flag)
    {
        this.owner = owner;
        enabled = Globals.toolBars.getAllowedFlags(owner.getType());
        runs = new ExecutionContext[15];
        if (flag)
        {
            for (byte i = 0; i < 15; i++)
            {
                if (enabled[i])
                    runs[i] = new ExecutionContext(this, i);
            }
        }
    }

    /**
     * Every type starts disabled with no runs, so shift and the set methods do nothing until
     * reload and setRun are used.
     */
    public TextStyleSet(PropertyBag owner)
    {
        this.owner = owner;
        enabled = new boolean[15];
        runs = new ExecutionContext[15];
    }

    /**
     * reloads the enabled run types for the owner's type
     */
    public void reload()
    {
        // Existing runs are kept. A run whose type becomes disabled is then skipped by the batch
        // updates but still read by collectRuns.
        enabled = Globals.toolBars.getAllowedFlags(owner.getType());
    }

    public TextStyleSet copyFor(PropertyBag w)
    {
        // The copy takes its flags from w's type but forks only the runs enabled in this set. Each
        // fork is tied to the new set and to w.
        TextStyleSet set = new TextStyleSet(w, false);
        for (int i = 0; i < 15; i++)
        {
            if (enabled[i] && runs[i] != null)
            {
                set.runs[i] = runs[i].fork(set, w);
            }
        }
        return set;
    }

    /**
     * adjust caret indices
     * 
     * @param offset
     * @param value
     */
    public void shift(int offset, int value)
    {
        for (byte i = 0; i < 15; i++)
        {
            if (!enabled[i] || runs[i] == null)
                continue;
            // Enabled types without a run are skipped.
            runs[i].setRange(offset, value);
        }
    }

    public PropertyBag getModel()
    {
        return owner;
    }

    public boolean isEnabledAt(byte index)
    {
        return enabled[index];
    }

    public ExecutionContext getRun(byte type)
    {
        return runs[type];
    }

    /**
     * The run is tagged with its type before it is stored. type must be 0 to 14, or the array
     * access throws.
     */
    public void setRun(byte type, ExecutionContext range)
    {
        range.setFlags(type);
        runs[type] = range;
    }

    /**
     * set start point value of every run applied
     * 
     * @param value
     */
    public void setStartValue(short value)
    {
        for (int i = 0; i < 15; i++)
        {
            if (!enabled[i] || runs[i] == null)
                continue;
            for (int j = 0; j < runs[i].size(); j++)
            {
                SlotKey range = runs[i].get(j).getReference();
                if (range != null && !range.isEmpty())
                {
                    // Only non-empty references are moved, so empty ranges keep their endpoints.
                    // first holds the start and second the end.
                    range.first = value;
                }
            }
        }
    }

    /**
     * set end point value of every run applied
     * 
     * @param value
     */
    public void setEndValue(short value)
    {
        for (int i = 0; i < 15; i++)
        {
            if (!enabled[i] || runs[i] == null)
                continue;
            for (int j = 0; j < runs[i].size(); j++)
            {
                SlotKey range = runs[i].get(j).getReference();
                if (range != null && !range.isEmpty())
                {
                    range.second = value;
                }
            }
        }
    }

    public ArrayList collectRuns()
    {
        ArrayList runSet = new ArrayList();
        for (int i = 0; i < runs.length; i++)
        {
            if (runs[i] == null)
                continue;
            runs[i].collectMarked(runSet);
        }
        return runSet;
    }
}
