/*
 * A final class holding a public static string array, values, which it never assigns.
 */
package unnamed;

public final class MessageStrings2
{

    public static String values[];
}
