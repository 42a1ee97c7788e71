/*
 * Holds one shared, statically assigned array of name strings.
 */
package unnamed;

public class NameTable {

  public static String[] names;

}
