/*
 * Shared string table, null until some code assigns the array.
 */
package unnamed;

public final class StringTable3
{
  // Texttabelle
  static public String[] strings;
}
