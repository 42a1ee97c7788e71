package unnamed;

/**
 * A handler that receives a page tree to act on.
 */

public interface EventHandler {
	/**
	 * Receives the page tree to act on.
	 */
	public void accept( PageTree x);
}
