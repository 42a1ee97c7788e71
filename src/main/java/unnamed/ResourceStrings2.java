/*
 * A static string array with no initial value; it stays null until assigned.
 */
package unnamed;

public class ResourceStrings2 {
	public static String names[];
}
