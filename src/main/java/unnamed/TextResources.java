/*
 * Holds one static, publicly assignable array of text strings.
 */
package unnamed;

public final class TextResources {
    public static String[] texts;
}
