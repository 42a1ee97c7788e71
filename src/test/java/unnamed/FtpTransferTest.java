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

    private static FtpServer server;
    private static File home;
    private static FtpProfile profile;

    @BeforeClass
    public static void startServer() throws Exception {
        StudioFixture.start();
        home = Files.createTempDirectory("ftp-home").toFile();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("web");
        user.setPassword("secret");
        user.setHomeDirectory(home.getPath());
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        users.save(user);
        factory.setUserManager(users);
        server = factory.createServer();
        server.start();
        profile = FtpProfile.createDefault();
        profile.setHost("127.0.0.1");
        profile.setPort("" + ((DefaultFtpServer) server).getListener("default").getPort());
        profile.setUsername("web");
        profile.setPassword("secret");
        profile.setRemoteDir("/");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AppSettings2.menus.showMainWindow();
            }
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        delete(home);
    }

    @Before
    public void connect() throws Exception {
        connect(profile);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ServiceRegistry.irHandler.isActive();
            }
        });
        idle();
    }

    @After
    public void disconnect() throws Exception {
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                if (ServiceRegistry.irHandler.isActive())
                    ServiceRegistry.irHandler.disconnect(true);
            }
        });
    }

    @Test
    public void uploadSendsFilesAndFolders() throws Exception {
        File local = Files.createTempDirectory("ftp-local").toFile();
        write(new File(local, "index.html"), "<html/>");
        new File(local, "media").mkdir();
        write(new File(local, "media/logo.gif"), "GIF89a");
        final FileNode2[] nodes = { new FileNode2(new File(local, "index.html")), new FileNode2(new File(local, "media")) };
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                ServiceRegistry.irHandler.execute("/", nodes);
            }
        });
        waitForTransfer();
        assertEquals("<html/>", read(new File(home, "index.html")));
        assertEquals("GIF89a", read(new File(home, "media/logo.gif")));
        delete(local);
    }

    @Test
    public void downloadFetchesTheRemoteFiles() throws Exception {
        new File(home, "docs").mkdir();
        write(new File(home, "docs/a.txt"), "alpha");
        final File local = Files.createTempDirectory("ftp-down").toFile();
        final List<Record> records = new ArrayList<Record>();
        for (Record r : ServiceRegistry.fileTransfer.listRecords())
            if (r.getTitle().equals("docs"))
                records.add(r);
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                ServiceRegistry.irHandler.execute(local, records.toArray(new Record[0]));
            }
        });
        waitForTransfer();
        assertEquals("alpha", read(new File(local, "docs/a.txt")));
        delete(local);
    }

    @Test
    public void makeFolderRenameAndDeleteOnTheServer() throws Exception {
        write(new File(home, "old.txt"), "x");
        // new folder (remote tool bar), answered in its input dialog
        SwingDriver.click(button(ServiceRegistry.ftpActions.refreshAction));
        answer("neu");
        waitFor(exists(new File(home, "neu")));

        selectRemote("old.txt");
        SwingDriver.click(button(ServiceRegistry.ftpActions.aboutAction));
        answer("new.txt");
        waitFor(exists(new File(home, "new.txt")));

        selectRemote("new.txt");
        SwingDriver.click(button(ServiceRegistry.ftpActions.propertiesAction));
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
                ServiceRegistry.irHandler.disconnect(true);
            }
        });
        FtpProfile wrong = profile.copyWith("/");
        wrong.setPassword("wrong");
        connect(wrong);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return log().contains(" << 530 Authentication failed.") && !Services.mainFrame.isShowing();
            }
        });
        assertFalse(ServiceRegistry.irHandler.isActive());
        assertTrue(log().contains(" >> PASS *****"));
    }

    @Test
    public void publishCreatesTheSiteFoldersAndSkipsWhatIsThere() throws Exception {
        File site = Files.createTempDirectory("ftp-site").toFile();
        write(new File(site, "index.html"), "<html/>");
        for (String folder : new String[] { "media", "pages", "scripts", "files" })
            new File(site, folder).mkdir();
        write(new File(site, "pages/p1.dat"), "page");
        write(new File(site, "media/t1x1.gif"), "GIF89a");
        new File(home, "www").mkdir();
        final DocumentManager open = Session.documents;
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                Session.documents = new DocumentManager();
                AppController.getInstance();
            }
        });
        publish(site);
        String[] names = new File(home, "www").list();
        Arrays.sort(names);
        assertArrayEquals(new String[] { "files", "index.html", "media", "pages", "scripts" }, names);
        assertEquals("page", read(new File(home, "www/pages/p1.dat")));
        assertEquals("GIF89a", read(new File(home, "www/media/t1x1.gif")));
        publish(site);
        assertTrue(appLog().contains(" >> 'index.html' is already present"));
        Session.documents = open;
        delete(site);
    }

    private static void connect(final FtpProfile p) throws Exception {
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                ServiceRegistry.irHandler.connect(p);
            }
        });
    }

    /** Publishes like the publish dialog's server tab, waits for the end and closes the log dialog. */
    private static void publish(File site) throws Exception {
        final AppController dialog = AppController.getInstance();
        javax.swing.JButton button = null;
        for (javax.swing.JButton b : SwingDriver.find(dialog.getContentPane(), javax.swing.JButton.class))
            if (b.getText().length() > 0)
                button = b;
        final javax.swing.JButton close = button;
        Globals.editors.start2(site, profile, "www", null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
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
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && !SwingDriver.find((JDialog) w, JOptionPane.class).isEmpty()) {
                    JDialog d = (JDialog) w;
                    if (text != null)
                        SwingDriver.find(d, JTextField.class).get(0).setText(text);
                    SwingDriver.click(SwingDriver.find(SwingDriver.find(d, JOptionPane.class).get(0), javax.swing.JButton.class).get(0));
                    SwingDriver.waitUntilHidden(d);
                    return;
                }
            Thread.sleep(50);
        }
        throw new AssertionError("no option pane");
    }

    private static void selectRemote(final String name) throws Exception {
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                Services.styleRegistry.refreshList();
                FileTable3 table = SwingDriver.find(Services.styleRegistry, FileTable3.class).get(0);
                for (int row = 0; row < table.getRowCount(); row++)
                    if (((ItemTreeNode) table.getValueAt(row, 0)).getNode().getTitle().equals(name))
                        table.setRowSelectionInterval(row, row);
            }
        });
    }

    private static void waitForTransfer() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !Services.toolPanel.isShowing();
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

    private static List<String> log() {
        return lines(SwingDriver.find(Services.documentRegistry, JList.class).get(0).getModel());
    }

    private static List<String> appLog() {
        return lines(SwingDriver.find(AppController.getInstance().getContentPane(), JList.class).get(0).getModel());
    }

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
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null)
            for (File c : children)
                delete(c);
        f.delete();
    }
}
