/*
 * A shared static array of tooltip names. It stays null until something assigns it.
 */
package unnamed;

public class ToolTipNames {
    public static String[] names;
}
