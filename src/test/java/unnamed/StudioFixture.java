package unnamed;

import java.awt.Toolkit;
import java.lang.reflect.Method;

import main.Start;

/**
 * Builds the studio once per test run the way Start.launch does, behind the registration check:
 * settings, event queue, look and feel, resources and main window, then Start.initialize. That
 * ends in the modal welcome dialog, so it runs on its own thread.
 */
public class StudioFixture {

    /**
     * Synchronized, and returns at once once the main window is set, so several test classes share
     * one studio. That holds even if initialize later failed or timed out.
     */
    public static synchronized void start() throws Exception {
        if (AppSettings2.mainWindow != null)
            return;
        AppSettings.loadSettings();
        Globals.mainFrame = new BoundsEventQueue();
        // Pushed before any window is built, so every later event passes through this queue.
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(Globals.mainFrame);
        AppSettings2.listener = new LookAndFeelSettings();
        AppSettings2.listener.installLookAndFeel();
        Globals.settings = new UserPrefs();
        Globals.imageLoader = new ResourceLoader();
        AppSettings2.mainWindow = new MainFrame();
        final SplashWindow sw = new SplashWindow(AppSettings2.mainWindow);
        // Reflection with setAccessible reaches initialize whatever its access.
        final Method initialize = Start.class.getDeclaredMethod("initialize", String[].class, SplashWindow.class);
        initialize.setAccessible(true);
        final Exception[] failure = new Exception[1];
        Thread thread = new Thread("studio-initialize") {
            public void run() {
                try {
                    // A failure inside initialize arrives wrapped in an InvocationTargetException,
                    // and that wrapper is what start throws.
                    initialize.invoke(null, new String[0], sw);
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        };
        // The thread stays blocked while the modal dialog is open, so as a daemon it cannot keep
        // the JVM alive.
        thread.setDaemon(true);
        thread.start();
        // Polls every 50 ms for up to 60 s. A non-null keyBindings is taken as the sign that
        // initialize got far enough.
        long end = System.currentTimeMillis() + 60000;
        while (Globals.keyBindings == null && failure[0] == null && System.currentTimeMillis() < end)
            Thread.sleep(50);
        if (failure[0] != null)
            throw failure[0];
        if (Globals.keyBindings == null)
            throw new IllegalStateException("the studio did not start");
    }
}
