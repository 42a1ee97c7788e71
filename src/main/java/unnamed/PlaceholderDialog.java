/*
 * NullLayoutPanel subclass whose empty constructor adds nothing of its own.
 */
package unnamed;

public class PlaceholderDialog extends NullLayoutPanel {
  public PlaceholderDialog() {
  }
}
