package unnamed;

/**
 * Statische Textliste, die zur Laufzeit gesetzt wird.
 */
public class TextArrays
{
  /**
   * Stays null until it is assigned at runtime.
   */
  public static String[] values;
}
