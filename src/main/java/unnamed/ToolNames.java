/*
 * A shared static array of names. It stays null until other code assigns it.
 */
package unnamed;

public class ToolNames {

    public static String[] names;
}
