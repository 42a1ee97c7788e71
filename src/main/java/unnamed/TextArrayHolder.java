package unnamed;

/**
 * Statische Textliste, die zur Laufzeit gesetzt wird.
 */

public class TextArrayHolder
{
  /**
   * Stays null until it is assigned at runtime.
   */
  public static String[] values;
}
