/*
 * Panel that starts its own AutoSaveThread when built; that thread calls onClear, which flushes
 * the context image and starts a new load, until onPrepare clears the running flag.
 */
package unnamed;

public class AutoSaveView extends ImageLoadingPanel
{
    /**
     * Volatile because the AutoSaveThread reads it from its own thread.
     */
    private volatile boolean running = true;

    public AutoSaveView(TextLayoutElement element)
    {
        super(element);

        new AutoSaveThread(this, null).start();
    }

    public String getFilePath()
    {
        return context.getString(IntegerConstants.VALUE_57);
    }

    public void onClear()
    {
        if (context.image != null)
        {
            context.image.flush();
        }
        startLoading();
    }

    public void onPrepare()
    {
        super.onPrepare();
        // The thread sees this only after its current sleep ends, so one more onClear may still
        // run.
        running = false;
    }

    public static boolean isRunning(AutoSaveView view)
    {
        return view.running;
    }
}
