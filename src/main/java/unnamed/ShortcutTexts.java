/*
 * Holds one static, publicly assignable array of shortcut strings.
 */
package unnamed;

public final class ShortcutTexts {
    public static String[] shortcuts;
}
