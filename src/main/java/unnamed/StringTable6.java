/*
 * Holds one shared static string array, null until something assigns it.
 */
package unnamed;

public final class StringTable6
{
  public static String[] names;
}
