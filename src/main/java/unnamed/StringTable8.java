/*
 * Static holder for an array of strings, null until some code assigns it.
 */
package unnamed;

public class StringTable8 {
	public static String[] values;
}
