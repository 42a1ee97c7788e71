/*
 * A background thread that gives a window the wait cursor when an event dispatch takes longer than
 * the queue's delay. BoundsEventQueue calls post before it dispatches and clearBusy after. post
 * wakes the thread, which then waits the delay; clearBusy either interrupts that wait or resets
 * the cursor that was set. All three methods are synchronized on this thread object, and each wait
 * releases that monitor so the dispatch thread's calls can get in.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.MenuComponent;
import java.awt.MenuContainer;
import java.awt.event.MouseEvent;
import java.awt.event.PaintEvent;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

public class BusyCursorThread extends Thread
{

    /**
     * The last posted event, examined once the delay has passed.
     */
    private AWTEvent pendingEvent;
    /**
     * Root component whose cursor was changed; clearBusy resets it and sets it back to null.
     */
    private Component busyWindow;
    private Object eventSource;
    private final BoundsEventQueue queue;

    /**
     * Records the event and its source and wakes the first wait in run.
     */
    public synchronized void post(AWTEvent awtevent)
    {
        pendingEvent = awtevent;
        eventSource = awtevent.getSource();
        notify();
    }

    public synchronized void clearBusy()
    {
        if(busyWindow == null)
        {
            interrupt();
        } else
        {
            // A null cursor makes the component use its parent's cursor again.
            busyWindow.setCursor(null);
            busyWindow = null;
        }
    }

    // Shows the wait cursor when dispatching an event takes longer than the queue's delay.
    public synchronized void run()
    {
        do
        {
            try
            {
                // The first wait blocks until post notifies; the second ends after the delay, or
                // early with an InterruptedException from clearBusy, which just restarts the loop.
                wait();
                wait(BoundsEventQueue.getDelay(queue));
                // Paint and window events never set the wait cursor.
                if(pendingEvent != null && !(pendingEvent instanceof PaintEvent) && !(pendingEvent instanceof WindowEvent))
                {
                    boolean flag = true;
                    // Mouse moves are recognised by "MOVED" in the parameter string; drag and drop
                    // events by "DRAG" or "DROP" in its upper-cased form, for example
                    // MOUSE_DRAGGED.
                    if(pendingEvent instanceof MouseEvent && pendingEvent.paramString().indexOf("MOVED") >= 0)
                        flag = false;
                    if(flag)
                    {
                        String s = pendingEvent.paramString().toUpperCase();
                        if(s.indexOf("DRAG") < 0 && s.indexOf("DROP") < 0)
                        {
                            // A menu component is not a Component, so its root is found through
                            // its parent container.
                            if(eventSource instanceof Component)
                                busyWindow = SwingUtilities.getRoot((Component)eventSource);
                            else
                            if(eventSource instanceof MenuComponent)
                            {
                                MenuContainer menucontainer = ((MenuComponent)eventSource).getParent();
                                if(menucontainer instanceof Component)
                                    busyWindow = SwingUtilities.getRoot((Component)menucontainer);
                            }
                            // Only a showing window gets the wait cursor.
                            if(busyWindow != null && busyWindow.isShowing())
                                busyWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        }
                    }
                }
            }
            catch(InterruptedException e) { }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        } while(true);
    }

    private BusyCursorThread(BoundsEventQueue boundseventqueue)
    {
        queue = boundseventqueue;
    }

    /**
     * The marker argument is ignored; only the queue is kept.
     */
    public BusyCursorThread(BoundsEventQueue boundseventqueue, BusyCursorThreadMarker marker)
    {
        this(boundseventqueue);
    }
}
