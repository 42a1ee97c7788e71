package unnamed;

/**
 * Texts of the arrange panel and menus (section "arrange"); null until ResourceLoader fills it.
 */
public final class MenuStrings {
    /**
     * Entries are read by position, e.g. strings[2] titles PositionPanel's border.
     */
    public static String[] strings;
}
