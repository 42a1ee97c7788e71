/*
 * Shared static array of kind names. InfoPanel.setKind reads it using the kind as the index, so it
 * must be filled before that call.
 */
package unnamed;

public final class StateLabels {
   public static String[] labels;
}
