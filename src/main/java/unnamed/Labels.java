package unnamed;

/**
 * Holds one shared array of label strings.
 */
public final class Labels {
  /**
   * This is null until assigned elsewhere.
   */
  public static String[] labels;
} // end Labels
