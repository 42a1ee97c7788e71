/*
 * An AWT event queue that tracks active windows, passes every event to registered handlers and
 * drives a busy-cursor thread. Each dispatch first posts the event to the BusyCursorThread and
 * calls clearBusy in a finally block once dispatch ends, so a wait cursor can appear only while a
 * dispatch is still running after the delay. Window-activated and window-deactivated events
 * maintain the windows list, which isOverWindow and storeBounds read. When no window of the given
 * class is in that list, storeBounds keeps the bounds in a table keyed by class name.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

public class BoundsEventQueue extends EventQueue
{

    /**
     * Milliseconds the busy thread waits after a post before it shows the wait cursor; fixed at
     * 500 and read through getDelay.
     */
    private int delay;
    private BusyCursorThread dispatcher;
    /**
     * Guarded by synchronizing on the vector itself in addListener, removeListener and
     * dispatchEvent.
     */
    private Vector listeners;
    private Hashtable savedBounds;
    /**
     * Gets one entry for each activation and loses one occurrence for each deactivation of a
     * window.
     */
    private Vector windows;

    /**
     * Returns true as soon as any tracked window's bounds contain the point, and false when the
     * list is empty.
     */
    public boolean isOverWindow(int i, int j)
    {
        for(int k = 0; k < windows.size(); k++)
        {
            Window window = (Window)windows.get(k);
            if(window.getBounds().contains(i, j))
                return true;
        }

        return false;
    }

    public BoundsEventQueue()
    {
        delay = 500;
        listeners = new Vector();
        windows = new Vector();
        savedBounds = new Hashtable();
        // Created with a null marker, made a daemon so it does not keep the JVM alive, and started
        // at once; its run loop then blocks until the first post.
        dispatcher = new BusyCursorThread(this, null);
        dispatcher.setDaemon(true);
        dispatcher.start();
    }

    // Applies the bounds to an open window of that class, else keeps them for later.
    public void storeBounds(Rectangle rectangle, String s)
    {
        boolean flag = false;
        // The loop stops at the first window whose class name matches exactly, so only that window
        // gets the bounds.
        for(int i = 0; i < windows.size() && !flag; i++)
        {
            Window window = (Window)windows.get(i);
            if(window.getClass().getName().equals(s))
            {
                flag = true;
                window.setBounds(rectangle);
            }
        }

        // Stored under the class name, replacing any bounds kept earlier for that class.
        if(!flag)
            savedBounds.put(s, rectangle);
    }

    public void addListener(AwtEventHandler handler)
    {
        synchronized(listeners)
        {
            // A handler added twice is kept once, so it sees each event only once.
            if(!listeners.contains(handler))
                listeners.add(handler);
        }
    }

    public void removeListener(AwtEventHandler handler)
    {
        synchronized(listeners)
        {
            listeners.remove(handler);
        }
    }

    /**
     * The order is post, track windows, notify handlers, then default dispatch. An exception from
     * a handler skips the default dispatch and is printed, and clearBusy still runs.
     */
    public void dispatchEvent(AWTEvent awtevent)
    {
        try
        {
            try
            {
                dispatcher.post(awtevent);
                if(awtevent instanceof WindowEvent)
                {
                    WindowEvent windowevent = (WindowEvent)awtevent;
                    // 205 is WindowEvent.WINDOW_ACTIVATED and 206 is WINDOW_DEACTIVATED.
                    if(windowevent.getID() == 205)
                    {
                        windowevent.getWindow().getClass().getName();
                        windows.add(windowevent.getWindow());
                    } else
                    if(windowevent.getID() == 206)
                        windows.remove(windowevent.getWindow());
                }
                // Handlers run in registration order while the lock is held, so adding or removing
                // from another thread waits until they finish.
                synchronized(listeners)
                {
                    for(int i = 0; i < listeners.size(); i++)
                        ((AwtEventHandler)listeners.get(i)).handleAwtEvent(awtevent);

                }
                super.dispatchEvent(awtevent);
            }
            catch(Exception exception1)
            {
                exception1.printStackTrace();
            }
            finally
            {
                // Either resets a wait cursor already set or interrupts the thread's timed wait so
                // no cursor is set for this event.
                dispatcher.clearBusy();
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Static accessor read by BusyCursorThread for its timed wait.
     */
    public static int getDelay(BoundsEventQueue boundseventqueue)
    {
        return boundseventqueue.delay;
    }

}
