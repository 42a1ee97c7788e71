/*
 * Shared static string table; values is null until some code assigns it.
 */
package unnamed;

public final class Strings2 {

    public static String[] values;
}
