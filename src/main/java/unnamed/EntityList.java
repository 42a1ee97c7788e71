/*
 * Keeps PaintablePanel entries in an array that grows by about half when full, and answers lookups
 * by comparing the style keys of each entry's context. sortAndGroup orders entries by the integer
 * under VALUE_5 and then, inside each run of equal values, by the integer under VALUE_4. run
 * prepares the qualifying entries and empties every slot.
 */
package unnamed;

import java.util.Vector;

/**
 * A growable array of PaintablePanel; only the first count slots hold entries.
 */
public class EntityList implements IntegerConstants, Runnable
{
    /**
     * Slots from count upward are unused and may be null.
     */
    public PaintablePanel[]   items = new PaintablePanel[50];
    public int           count = 0;

    public void add(PaintablePanel instance)
    {

        int len    = count + 1;
        int oldCap = items.length;

        if(len > oldCap)
        {
            PaintablePanel[] old = items;

            // Growth step: a full 50-slot array becomes 76 slots, and only the first count entries
            // are copied.
            int newCap = (oldCap * 3) / 2 + 1;

            if(newCap < len)
            {
                newCap = len;
            }

            items = new PaintablePanel[newCap];
            System.arraycopy(old, 0, items, 0, count);
        }

        items[count++] = instance;
    }

    //===========================================================

    public int indexOf(PaintablePanel definition)
    {
        // Compares by identity and returns the first position, or -1.
        int result = -1;

        for(int i = 0; i < count; i++)
        {
            if(items[i] == definition)
            {
                result = i;
                break;
            }
        }

        return result;
    }

    //===========================================================

    public TextLayoutElement[] getDistinctOwners()
    {
        Vector pool = new Vector();

        for(int i = 0; i < count; i++)
        {
            // Vector.contains uses equals, so owners that are equal appear once, in first-seen
            // order.
            if(!pool.contains(items[i].context))
            {
                pool.addElement(items[i].context);
            }
        }

        int size = pool.size();
        TextLayoutElement[] result = new TextLayoutElement[size];

        for(int i = 0; i < size; i++)
        {
            result[i] = (TextLayoutElement) pool.elementAt(i);
        }

        return result;
    }

    //===========================================================

    public Vector findAllBy(CellKey clazz, boolean first)
    {
        Vector found = new Vector();

        for(int i = 0; i < count; i++)
        {
           if(items[i].context.getStyle(VALUE_2).equals(clazz))
           {
              // With first set, each match is inserted at the front, so the result is in reverse
              // list order; matches A, B, C give C, B, A.
              if(first)
              {
                  found.insertElementAt(items[i].context, 0);
              }
              else
              {
                  found.addElement(items[i].context);
              }
           }
        }

        return found;
   }

   //===========================================================

   public TextLayoutElement findBy(CellKey clazz)
   {
        // Matches on VALUE_1, not on VALUE_2 as findAllBy does, and returns only the first hit.
        TextLayoutElement result = null;

        for(int i = 0; i < count; i++)
        {
           if(items[i].context.getStyle(VALUE_1).equals(clazz))
           {
              result = items[i].context;
              break;
           }
        }

        return result;
   }

    public TextLayoutElement findMatch(TextLayoutElement definition)
   {
        TextLayoutElement result = null;

        // A definition whose VALUE_1 type is 0 never matches and yields null.
        if(definition.getStyle(VALUE_1).type != 0)
        {
            if(definition.getStyle(VALUE_2).type == 18)
            {
                // For a VALUE_2 of type 18 the search is by number: the result is the first entry
                // whose VALUE_1 has type 16 and an extra equal to that index.
                int num = definition.getStyle(VALUE_2).index;
                for(int i = 0; i < count; i++)
                {
                    if( (items[i].context.getStyle(VALUE_1).type   == 16) &&
                        (items[i].context.getStyle(VALUE_1).extra == num) )
                    {
                        result = items[i].context;
                        break;
                    }
                }
            }
            else
            {
                for(int i = 0; i < count; i++)
                {
                    // Otherwise the definition's VALUE_2 must equal an entry's VALUE_1.
                    if(items[i].context.getStyle(VALUE_1).equals(definition.getStyle(VALUE_2)))
                    {
                        result = items[i].context;
                        break;
                    }
                }
            }
        }

        return result;
   }

    //===========================================================

    public void run()
    {
        for(int i = 0; i < count; i++)
        {           
            // Only entries whose VALUE_1 extra is negative are prepared; every slot is then set to
            // null.
            if(items[i].context.getStyle(VALUE_1).extra < 0)
            {
                items[i].onPrepare();
            }

            // count is left unchanged, so methods that dereference items[i] must not be used after
            // run.
            items[i] = null;
        }
    }

    //===========================================================

    public void sortAndGroup()
    {
        if(count == 0)
        {
            return;
        }
        //-----------
        // sort ascending by GROUP_ORDER
        for(int i = 0; i < count - 1; i++)
        {
            for(int j = 0; j < count - 1 - i; j++)
            {
                // Bubble sort; swapping only on strict less-than keeps entries with equal values
                // in their original order.
                if(items[j+1].context.getInt(VALUE_5) < items[j].context.getInt(VALUE_5))
                {
                    PaintablePanel swap = items[j];
                    items[j] = items[j+1];
                    items[j+1] = swap;
                }
            }
        }

        //-----------
        // now group the entries that share the same GROUP_ORDER

        Vector     groups = new Vector();
        EntityList group  = new EntityList();

        // Starting 10 below the first key guarantees that the first entry opens a new group.
        int lastKey = items[0].context.getInt(VALUE_5)-10;
        int key;

        for(int i = 0; i < count; i++)
        {
            key = items[i].context.getInt(VALUE_5);

            if(lastKey!=key)
            {
                if(group.count > 0)
                {
                    groups.addElement(group);
                    group = new EntityList();
                }

                group.add(items[i]);

                lastKey = key;
            }
            else
            {
                group.add(items[i]);
            }
        }

        if(group.count > 0)
        {
            groups.addElement(group);
        }

        //------------
        // now sort each group ascending by ITEM_ORDER

        EntityList x = null;

        for(int i = 0; i < groups.size(); i++)
        {
            x = (EntityList) groups.elementAt(i);
            // Groups serve only to find each run's first and last positions in items; indexOf
            // compares by identity.
            sortRange(indexOf(x.items[0]), indexOf(x.items[x.count-1]));
        }
    }

    //===========================================================

    private void sortRange(int lbounds, int ubounds)
    {
        // Bubble sort limited to the inclusive range. For 3 to 5, the passes compare positions 3-4
        // and 4-5, then 3-4, then nothing, which fully orders three entries.
        for(int i = lbounds; i <= ubounds; i++)
        {
            for(int j = lbounds; j < ubounds - i + lbounds; j++)
            {
                if(items[j+1].context.getInt(VALUE_4) < items[j].context.getInt(VALUE_4))
                {
                    PaintablePanel swap = items[j];
                    items[j] = items[j+1];
                    items[j+1] = swap;
                }
            }
        }
    }

    //===========================================================
}
