/*
 * Holds one shared, statically assigned array of label strings.
 */
package unnamed;

public class LabelTable {

  public static String[] labels;

}
