package unnamed;

/**
 * Texts of the registration (section "register"); null until ResourceLoader fills it.
 */
public final class LabelStrings {
    /**
     * Entries are read by position; indexing before ResourceLoader runs throws
     * NullPointerException.
     */
    public static String[] values;
}
