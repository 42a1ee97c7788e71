/*
 * Holds one shared string array, which stays null until other code assigns it.
 */
package unnamed;

public class StringTableF {
    public static String[] values;
}
