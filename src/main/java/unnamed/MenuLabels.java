/*
 * Holds one shared public static String array, left null until some code assigns it.
 */
package unnamed;

public class MenuLabels {
    public static String[] values;
}
