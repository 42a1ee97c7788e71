/*
 * Holds a shared static array of label strings, which is null until other code assigns it.
 */
package unnamed;

public final class LabelStrings3 {
    public static String[] labels;
}
