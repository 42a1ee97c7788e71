/*
 * Background loop that sleeps for a millisecond count read from the owner's context, then calls
 * the owner's onClear unless the owner is loading, until AutoSaveView.isRunning turns false.
 */
package unnamed;

public class AutoSaveThread extends Thread
{
    private final AutoSaveView owner;

    private AutoSaveThread(AutoSaveView owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        while (AutoSaveView.isRunning(owner))
        {
            try
            {
                sleep(owner.context.getInt(IntegerConstants.VALUE_58));
                // A wake-up during a load is skipped; the next interval tries again.
                if (!owner.loading)
                {
                    owner.onClear();
                }
            }
            catch (InterruptedException e) {}
        }
    }

    public AutoSaveThread(AutoSaveView owner, AccessMarker marker)
    {
        this(owner);
    }
}
