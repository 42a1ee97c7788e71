package unnamed;

/**
 * Listener for value changes of a DragSpinner
 */
public interface StateListener
{
    /**
     * Called with the spinner and whether it is loading or enabled.
     */
    void onStateChanged(DragSpinner spinner, boolean pageLoading, boolean enabled);
}
