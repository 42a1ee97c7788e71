/*
 * Holds one global array of label strings, which starts as null.
 */
package unnamed;

public final class StringTable2
{
//------------------------------------------------------------------
    public static String[] labels = null;
}
