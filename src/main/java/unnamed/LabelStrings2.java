/*
 * Holds a public static string array, values, which this class never assigns.
 */
package unnamed;

public class LabelStrings2
{

    public static String values[];

}
