package unnamed;

/**
 * Statische Textliste, die zur Laufzeit gesetzt wird.
 */
public class ChoiceValues
{
  /**
   * Stays null until it is assigned at runtime.
   */
  public static String[] values;
}
