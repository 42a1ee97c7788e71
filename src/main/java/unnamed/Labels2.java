/*
 * Holds one shared, mutable array of label strings, null until assigned.
 */
package unnamed;

public final class Labels2
{
  public static String[] labels;
}
