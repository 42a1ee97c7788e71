package unnamed;

/**
 * Listener for page state changes
 */
public interface StateListener
{
    /**
     * Called with the page and whether it is loading or enabled.
     */
    void onStateChanged(Page page, boolean pageLoading, boolean enabled);
}
