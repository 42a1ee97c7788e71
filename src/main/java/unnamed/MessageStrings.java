/*
 * A shared public static string array that is null until assigned.
 */
package unnamed;

public class MessageStrings {

    public static String values[];

}
