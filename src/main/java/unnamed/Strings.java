package unnamed;

/**
 * Texts of the file catalogue filter (section "file catalogue filter"); null until ResourceLoader fills it.
 */
public final class Strings {
    /**
     * Read by position; until it is filled, any read throws NullPointerException.
     */
    public static String[] values;
}
