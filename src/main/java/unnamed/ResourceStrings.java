/*
 * A shared public static string array that is null until assigned.
 */
package unnamed;

public class ResourceStrings {

    public static String values[];

}
