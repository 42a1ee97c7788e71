/*
 * Holds a shared static array of message strings, which is null until other code assigns it.
 */
package unnamed;

public final class MessageStrings3 {
    public static String[] messages;
}
