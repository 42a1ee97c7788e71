/*
 * Holds two public static string arrays, null until assigned.
 */
package unnamed;

public final class AttributeLabels
{
  public static String[] labels;
  public static String[] tooltips;
}
