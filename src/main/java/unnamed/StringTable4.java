/*
 * A static string array that stays null until some code assigns it.
 */
package unnamed;

public class StringTable4 {
    public static String[] values;
}
