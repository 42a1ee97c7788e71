package unnamed;

/**
 * Texts of the file and folder choosers (section "chooser names"); null until ResourceLoader fills it.
 */
public final class DialogStrings {
    /**
     * Static and shared, so every reader sees the array last assigned here.
     */
    public static String[] values;
}
