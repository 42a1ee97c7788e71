/*
 * Lets an object be told to refresh itself, through one method that takes no arguments and returns
 * nothing.
 */
package unnamed;

public interface Updatable {
    public void refresh();
}
