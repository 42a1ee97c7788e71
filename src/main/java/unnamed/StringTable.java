/*
 * Declares one shared static string array, null until something assigns it.
 */
package unnamed;

public final class StringTable
{

    public static String strings[];
}
