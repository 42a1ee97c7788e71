/*
 * Holds a public static string array, values, which this class never assigns.
 */
package unnamed;

public class StringTable5
{

    public static String values[];
}
