/*
 * Holds one shared public static String array, which stays null until some code assigns it.
 */
package unnamed;

public final class ButtonLabels {
    public static String[] values;
}
