/*
 * Shared public string array, null until some code assigns it.
 */
package unnamed;

public final class Strings3 {
    public static String[] values;
}
