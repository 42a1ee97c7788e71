package unnamed;

/**
 * Texts of the action dialogs (section "action dialog"); null until ResourceLoader fills it.
 */
public final class Categories {
    /**
     * Public and static, so ResourceLoader assigns it and every dialog reads it from here.
     */
    public static String[] texts;
}
