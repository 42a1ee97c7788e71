package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the studio's dialogs from a test thread the way a user does: waits for a window by its
 * title, finds its fields and buttons, types and clicks on the event thread.
 */
public class SwingDriver {

    /** Waits up to 20 s for a showing dialog with this title. */
    public static JDialog waitForDialog(String title) throws InterruptedException {
        // Polls every 50 ms. Window.getWindows also lists hidden windows, hence the isShowing
        // test.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                    return (JDialog) w;
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog \"" + title + "\"");
    }

    public static void waitUntilHidden(Window w) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (w.isShowing() && System.currentTimeMillis() < end)
            Thread.sleep(50);
        if (w.isShowing())
            throw new AssertionError("still showing: " + w);
    }

    /** The components of a type inside c, in the order they were added. */
    public static <T extends Component> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Depth first, so a matching container comes before the matches inside it.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }

    public static AbstractButton button(Container c, String text) {
        for (AbstractButton b : find(c, AbstractButton.class))
            if (text.equals(b.getText()))
                return b;
        throw new AssertionError("no button \"" + text + "\"");
    }

    /**
     * invokeAndWait throws if called on the event thread itself. A failed assertion inside r
     * surfaces wrapped in an InvocationTargetException.
     */
    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Clicks later on the event thread, for a button whose action opens a modal dialog. */
    public static void click(final AbstractButton b) {
        // invokeLater keeps the test thread free while the modal dialog blocks the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    /** The option pane of a message dialog with this title; clicks its button to close it. */
    public static JOptionPane closeMessage(String title) throws Exception {
        JDialog d = waitForDialog(title);
        // A message dialog has one option pane, and its first button closes it.
        JOptionPane pane = find(d.getContentPane(), JOptionPane.class).get(0);
        click(find(pane, AbstractButton.class).get(0));
        waitUntilHidden(d);
        return pane;
    }

    /** "Save as" (SaveAction): picks the file in the chooser and waits for CurrentItem's thread. */
    public static void saveAs(final DocumentManager doc, final File file) throws Exception {
        final Thread[] saver = new Thread[1];
        // saveAs blocks in the modal chooser, so it runs on its own thread. It returns the thread
        // that writes the file.
        Thread save = new Thread() {
            public void run() {
                saver[0] = doc.saveAs(true);
            }
        };
        save.start();
        chooseFile(file);
        // Joined first so saver[0] is assigned before it is joined, which makes sure the file is
        // written.
        save.join();
        saver[0].join();
    }

    /** Picks the file in the file chooser that is showing, or about to show. */
    public static void chooseFile(final File file) throws Exception {
        JFileChooser found = null;
        long end = System.currentTimeMillis() + 20000;
        while (found == null && System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    List<JFileChooser> choosers = find(((JDialog) w).getContentPane(), JFileChooser.class);
                    if (!choosers.isEmpty())
                        found = choosers.get(0);
                }
            Thread.sleep(50);
        }
        if (found == null)
            throw new AssertionError("no file chooser");
        final JFileChooser chooser = found;
        onEdt(new Runnable() {
            public void run() {
                // approveSelection closes the chooser as the Save button would.
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
    }
}
