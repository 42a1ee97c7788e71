/*
 * Holds one static names array shared by all users; it starts null.
 */
package unnamed;

public class StringTable7 {
    public static String[] names;
}
