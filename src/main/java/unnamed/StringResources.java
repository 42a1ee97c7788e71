/*
 * Static holder for a String array; this class never assigns it, so it stays null until set.
 */
package unnamed;

public class StringResources
{
    public static String[] values;
}
