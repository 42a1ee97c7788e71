package unnamed;

/**
 * Texts of the colour mixer (section "colormixer"); null until ResourceLoader fills it.
 */
public final class SwatchStrings {
    /**
     * Read by position; until it is filled, any read throws NullPointerException.
     */
    public static String[] strings;
}
