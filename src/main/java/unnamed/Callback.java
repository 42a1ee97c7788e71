package unnamed;

/**
 * Callback invoked from the progress dialog's button
 */
public interface Callback 
{
    /**
     * Called once when the user presses the dialog's cancel button.
     */
    void invoke();
}
