/*
 * Shared static array of label strings. It stays null until something assigns it.
 */
package unnamed;

public final class LabelTable2 {
   public static String[] labels;
}
