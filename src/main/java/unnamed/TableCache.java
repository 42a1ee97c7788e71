package unnamed;

import java.util.Hashtable;

/**
 * Table for caching page layout data
 */
public class TableCache
{
    /**
     * Raw Hashtable with no stated key or value types; flush() passes it whole to the store.
     */
    public Hashtable table;

    public ElementList3 store;

    public TableCache()
    {
        // The default initial capacity is 10, used for both the table and the store.
        this(10);
    }


    /**
     * construct a table cache with the given initial capacity
     */
    public TableCache(int level)
    {
        table = new Hashtable(level);
        store = new ElementList3(level);
    }

    /**
     * Hand the table over to the element store
     */
    public void apply()
    {
        store.remapAttrs(table);
    }
}
