/*
 * Callback interface with one no-argument method signalling a change.
 */
package unnamed;

public interface ChangeHandler {
    void onChanged();
}
