/*
 * Callback that receives a changed value as an untyped Object.
 */
package unnamed;

public interface ValueListener {
	public void onValueChanged(Object newValue);
}
