package unnamed;

/**
 * Names of the property groups (section "prop group"); null until ResourceLoader fills it.
 */
public final class NodeLabels {
    /**
     * Read by index; indexing before ResourceLoader runs throws NullPointerException.
     */
    public static String[] values;
}
