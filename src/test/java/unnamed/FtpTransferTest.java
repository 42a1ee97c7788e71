/*
 * Tests the studio's FTP tool and its publish dialog against an Apache FtpServer that runs inside
 * the test on 127.0.0.1. The server listens on a port the system picks, and it has one user,
 * "web", whose home is a temporary folder. The class setup saves data/ftp/cons, starts the server
 * and builds the profile from the listener's real port; the class teardown stops the server and
 * puts the file back. Before each test the session connects and waits until it is active, and
 * after each test it disconnects. Most GUI steps run on the event thread and are then polled by
 * waitFor, which fails after twenty seconds.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The FTP tool (F8) and publishing against the embedded FTP server on 127.0.0.1.
 */
public class FtpTransferTest {

    /**
     * Static because the server, its home folder and the profile are set up once and shared by
     * every test in the class.
     */
    private static FtpServer server;
    private static File home;
    private static FtpProfile profile;
    /**
     * The file that stopServer writes back from savedCons, or removes, after all tests have run.
     */
    private static final File cons = new File("data/ftp/cons");
    /**
     * Null means the file did not exist when the class started, so teardown deletes it instead of
     * rewriting it.
     */
    private static byte[] savedCons;
    /**
     * Decides in teardown whether only the file is removed or the whole data/ftp folder, so a
     * folder that existed before is left in place.
     */
    private static boolean hadFtpFolder;

    @BeforeClass
    public static void startServer() throws Exception {
        StudioFixture.start();
        // Both checks must run before any test saves profiles, or the backup would record the
        // test's data instead of the user's.
        hadFtpFolder = cons.getParentFile().exists();
        savedCons = cons.exists() ? Files.readAllBytes(cons.toPath()) : null;
        home = Files.createTempDirectory("ftp-home").toFile();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system pick a free port; the bound port can be read back only after
        // server.start(), which is why the profile's port is set further down.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("web");
        user.setPassword("secret");
        user.setHomeDirectory(home.getPath());
        // Without WritePermission the user could only read, and the uploads, mkdir, rename and
        // delete steps in the tests would be refused.
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        users.save(user);
        factory.setUserManager(users);
        server = factory.createServer();
        server.start();
        profile = FtpProfile.createDefault();
        profile.setHost("127.0.0.1");
        // The cast is needed because the FtpServer interface does not expose its listeners; with
        // port 0 the listener's port is the real one only after start.
        profile.setPort("" + ((DefaultFtpServer) server).getListener("default").getPort());
        profile.setUsername("web");
        profile.setPassword("secret");
        profile.setRemoteDir("/");
        // what F8 (RunAction) opens behind the demo notice
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AppSettings2.menus.showMainWindow();
            }
        });
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.stop();
        delete(home);
        // There are three cases: if the file existed, its old bytes are written back; if only the
        // folder existed, the file is removed; if neither existed, the whole folder is deleted.
        if (savedCons != null)
            Files.write(cons.toPath(), savedCons);
        else if (hadFtpFolder)
            cons.delete();
        else
            delete(cons.getParentFile());
    }

    @Before
    public void connect() throws Exception {
        connect(profile);
        // Waiting for isActive alone is not enough, so idle() afterwards lets the work already
        // queued on the event thread finish first.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ServiceRegistry.session.isActive();
            }
        });
        idle();
    }

    @After
    public void disconnect() throws Exception {
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                // Guarded because refusedLoginShowsInTheLog leaves the session inactive, and
                // disconnect is then skipped.
                if (ServiceRegistry.session.isActive())
                    ServiceRegistry.session.disconnect(true);
            }
        });
    }

    @Test
    public void profilesAreCreatedEditedAndDeleted() throws Exception {
        // Starting from an empty saved list makes the counts asserted below exact.
        FtpProfile.save(new FtpProfile[0]);
        // the tool bar's first button opens the profiles
        SwingDriver.click(SwingDriver.find(Services.toolBar, javax.swing.JButton.class).get(0));
        // The dialog title and the button captions come from MessageStrings2, so they are looked
        // up by index and not written out as literals.
        JDialog d = SwingDriver.waitForDialog(MessageStrings2.values[0]);
        SwingDriver.click(SwingDriver.button(d, MessageStrings2.values[9]));
        idle();
        final List<JTextField> fields = SwingDriver.find(d, JTextField.class);
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                // Fields 0, 3 and 4 are the ones that the assertions below read back as label,
                // username and password.
                fields.get(0).setText("Local");
                fields.get(3).setText("web");
                fields.get(4).setText("secret");
            }
        });
        SwingDriver.click(SwingDriver.button(d, MessageStrings2.values[11]));
        SwingDriver.click(SwingDriver.button(d, MessageStrings2.values[9]));
        idle();
        // Two profiles are already on disk while the dialog is still open, so the second click
        // stores the edited entry and adds another.
        assertEquals(2, FtpProfile.load().length);
        SwingDriver.click(SwingDriver.button(d, MessageStrings2.values[10]));
        SwingDriver.click(SwingDriver.button(d, MessageStrings2.values[12]));
        SwingDriver.waitUntilHidden(d);
        FtpProfile[] saved = FtpProfile.load();
        // After the last two clicks and the dialog's close, exactly one profile is left, and it is
        // the edited one.
        assertEquals(1, saved.length);
        assertEquals("Local", saved[0].getLabel());
        assertEquals("web", saved[0].getUsername());
        assertEquals("secret", saved[0].getPassword());
        // The remote folder was never typed in, so it must hold the default value taken from
        // MessageStrings2.
        assertEquals(MessageStrings2.values[17], saved[0].getRemoteDir());
    }

    @Test
    public void toolUploadsDownloadsAndManagesRemoteFiles() throws Exception {
        File local = Files.createTempDirectory("ftp-local").toFile();
        write(new File(local, "index.html"), "<html/>");
        new File(local, "media").mkdir();
        write(new File(local, "media/logo.gif"), "GIF89a");
        // A folder node is given together with a file, and the check on media/logo.gif below shows
        // that the folder's contents are uploaded as well.
        final FileNode2[] nodes = { new FileNode2(new File(local, "index.html")), new FileNode2(new File(local, "media")) };
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                ServiceRegistry.session.execute("/", nodes);
            }
        });
        waitForTransfer();
        assertEquals("<html/>", read(new File(home, "index.html")));
        assertEquals("GIF89a", read(new File(home, "media/logo.gif")));

        // download (remote tool bar) into the local folder shown
        new File(home, "docs").mkdir();
        write(new File(home, "docs/a.txt"), "alpha");
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                // The download goes into the folder shown by the local file view, so it is pointed
                // at the temporary folder first.
                Services.localFiles.setDirectory(local, false);
            }
        });
        selectRemote("docs");
        SwingDriver.click(button(ServiceRegistry.ftpActions.downloadAction));
        // The file can appear before all its bytes are written, so waitForTransfer follows before
        // the content is read.
        waitFor(exists(new File(local, "docs/a.txt")));
        waitForTransfer();
        assertEquals("alpha", read(new File(local, "docs/a.txt")));
        // The local folder is no longer needed once the download has been checked; the remaining
        // steps work only on the server's home.
        delete(local);

        write(new File(home, "old.txt"), "x");
        // new folder, answered in its input dialog
        SwingDriver.click(button(ServiceRegistry.ftpActions.remoteNewFolderAction));
        answer("neu");
        waitFor(exists(new File(home, "neu")));

        selectRemote("old.txt");
        SwingDriver.click(button(ServiceRegistry.ftpActions.remoteRenameAction));
        answer("new.txt");
        waitFor(exists(new File(home, "new.txt")));

        selectRemote("new.txt");
        SwingDriver.click(button(ServiceRegistry.ftpActions.remoteDeleteAction));
        // Null types nothing and just accepts the confirmation with the option pane's first
        // button.
        answer(null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !new File(home, "new.txt").exists();
            }
        });
    }

    @Test
    public void refusedLoginShowsInTheLog() throws Exception {
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                // The connection made by @Before is dropped first, so that the wrong profile makes
                // a fresh login.
                ServiceRegistry.session.disconnect(true);
            }
        });
        FtpProfile wrong = profile.copyWith("/");
        wrong.setPassword("wrong");
        connect(wrong);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The 530 reply alone could arrive while the connect progress is still showing, so
                // the test also waits until that progress is hidden before it checks the session.
                return log().contains(" << 530 Authentication failed.") && !Services.connectProgress.isShowing();
            }
        });
        assertFalse(ServiceRegistry.session.isActive());
        // The log masks the password as five stars instead of showing "wrong".
        assertTrue(log().contains(" >> PASS *****"));
    }

    @Test
    public void publishUploadsTheExportedSiteAndSkipsWhatIsThere() throws Exception {
        new File(home, "www").mkdir();
        // Saving the profile makes it the entry at index 0 of the server tab's list, which is
        // selected below.
        FtpProfile.save(new FtpProfile[] { profile });
        // The current document manager is kept so that it can be put back at the end of the test.
        final DocumentManager open = Session.documents;
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                // the blank project of NewFileAction
                Globals.treeModels.prepareWorkDirs(true, false, true);
                Session.documents = new DocumentManager();
                Globals.viewManager.setEnabledAll(true);
                Session.documents.newPage();
            }
        });
        String page = Session.documents.getCurrentPageObject().getDatFileName();
        // the publish dialog's server tab: profile, remote folder, upload
        JDialog d = openPublishDialog();
        final ServerSettingsPanel tab = SwingDriver.find(d, ServerSettingsPanel.class).get(0);
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                ((javax.swing.JTabbedPane) tab.getParent()).setSelectedComponent(tab);
                SwingDriver.find(tab, JList.class).get(0).setSelectedIndex(0);
                SwingDriver.find(tab, JTextField.class).get(0).setText("www");
            }
        });
        publish(tab);
        String[] names = new File(home, "www").list();
        Arrays.sort(names);
        // The listing is sorted first because File.list gives no fixed order.
        assertArrayEquals(new String[] { "app.html", "files", "index.html", "media", "pages", "pub.dat", "scripts", "xengine.jar" }, names);
        // Only the sizes are compared, between the preview copy in wrk/prev/pages and the uploaded
        // page.
        assertEquals(new File("wrk/prev/pages", page).length(), new File(home, "www/pages/" + page).length());
        // again: the dialog keeps profile and folder, the files on the server are skipped
        publish(SwingDriver.find(openPublishDialog(), ServerSettingsPanel.class).get(0));
        // The skip message is read from the publish dialog's own log, not from the FTP tool's log.
        assertTrue(appLog().contains(" >> 'index.html' is already present"));
        Session.documents = open;
    }

    /**
     * Starts the connection on the event thread and does not wait for it; callers poll isActive or
     * the log themselves.
     */
    private static void connect(final FtpProfile p) throws Exception {
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                ServiceRegistry.session.connect(p);
            }
        });
    }

    /** Opens the publish dialog the way slot 7's action does. */
    private static JDialog openPublishDialog() throws Exception {
        SwingDriver.click(new javax.swing.JButton(Globals.actionSet.fileCommandAction));
        return SwingDriver.waitForDialog(Strings2.values[0]);
    }

    /** Presses the server tab's upload button, waits for the end and closes the log dialog. */
    private static void publish(ServerSettingsPanel tab) throws Exception {
        final AppController dialog = AppController.getInstance();
        javax.swing.JButton button = null;
        // The last button with a non-empty caption is taken as the log dialog's close button, and
        // it is found before the upload starts so that its caption change can be watched.
        for (javax.swing.JButton b : SwingDriver.find(dialog.getContentPane(), javax.swing.JButton.class))
            if (b.getText().length() > 0)
                button = b;
        final javax.swing.JButton close = button;
        SwingDriver.click(ButtonDialogPanel.getOkButton(SwingDriver.find(tab, ButtonDialogPanel.class).get(0)));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The upload counts as finished when the dialog is showing and that button's
                // caption equals StringResources.values[9].
                return dialog.isShowing() && close.getText().equals(StringResources.values[9]);
            }
        });
        SwingDriver.click(close);
        SwingDriver.waitUntilHidden(dialog);
    }

    /** A button made from the action, clicked the way the tool bar does. */
    private static AbstractButton button(javax.swing.Action action) {
        return new javax.swing.JButton(action);
    }

    /** Types the text into the showing option pane (none: a confirmation) and presses its first button. */
    private static void answer(String text) throws Exception {
        // Polls every 50 ms for up to twenty seconds, and checks every window, because the option
        // pane opens in its own dialog after the click returns.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && !SwingDriver.find((JDialog) w, JOptionPane.class).isEmpty()) {
                    JDialog d = (JDialog) w;
                    if (text != null)
                        SwingDriver.find(d, JTextField.class).get(0).setText(text);
                    SwingDriver.click(SwingDriver.find(SwingDriver.find(d, JOptionPane.class).get(0), javax.swing.JButton.class).get(0));
                    // Waiting until the dialog is hidden keeps the next step from finding the same
                    // pane again.
                    SwingDriver.waitUntilHidden(d);
                    return;
                }
            Thread.sleep(50);
        }
        throw new AssertionError("no option pane");
    }

    /**
     * Reloads the remote listing and selects the row whose node title equals the name; no match
     * leaves the selection as it was, and with several matches the last one is selected.
     */
    private static void selectRemote(final String name) throws Exception {
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                Services.remoteFiles.refreshList();
                FileTable3 table = SwingDriver.find(Services.remoteFiles, FileTable3.class).get(0);
                for (int row = 0; row < table.getRowCount(); row++)
                    if (((ItemTreeNode) table.getValueAt(row, 0)).getNode().getTitle().equals(name))
                        table.setRowSelectionInterval(row, row);
            }
        });
    }

    /**
     * Returns at once if the transfer progress was never shown; the idle() call then lets the
     * listing refresh that was queued on the event thread run.
     */
    private static void waitForTransfer() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !Services.transferProgress.isShowing();
            }
        });
        idle();
    }

    /** Waits until the event thread has done what was queued, such as the listing after connect. */
    private static void idle() throws Exception {
        SwingDriver.onEdt(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Reads the connection log, which is the first JList in the log panel.
     */
    private static List<String> log() {
        return lines(SwingDriver.find(Services.logPanel, JList.class).get(0).getModel());
    }

    private static List<String> appLog() {
        return lines(SwingDriver.find(AppController.getInstance().getContentPane(), JList.class).get(0).getModel());
    }

    /**
     * Each element is cast to NamedColor and its name is taken as the log text, so any other
     * element type would throw ClassCastException.
     */
    private static List<String> lines(ListModel model) {
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < model.getSize(); i++)
            lines.add(((NamedColor) model.getElementAt(i)).name);
        return lines;
    }

    private static Callable<Boolean> exists(final File f) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return f.exists();
            }
        };
    }

    /**
     * The condition is checked first, so one that is already true returns without sleeping; it is
     * called on the test thread, and it throws AssertionError once twenty seconds have passed.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }

    private static void write(File f, String text) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        // Text is written as UTF-8, which matches read() so the comparisons are exact.
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /**
     * Deletes depth first; listFiles returns null for a plain or missing file, which ends the
     * recursion, and failed deletions are ignored.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null)
            for (File c : children)
                delete(c);
        f.delete();
    }
}
