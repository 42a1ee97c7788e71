/*
 * Static holder for an array of label strings, null until some code assigns it.
 */
package unnamed;

public class LabelTable3 {
	public static String[] labels;
}
