/*
 * Tests the user preferences: a save and reload through the data/prefs file, the preferences
 * dialog opened by the F3 accelerator with its proxy dialog, the memory info dialog and the colour
 * scheme dialog that writes data/laf. Around each test the prefs file's bytes are saved and
 * written back, or the file deleted when there was none, and the preferences are read again so
 * later tests see the restored values. Actions are fired with invokeLater so the test thread stays
 * free to wait for the dialog they open; controls are then found by their label from
 * ResourceStrings2 or UiStrings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SwingDriver.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The preferences (UserPrefs, data/prefs), the preferences dialog (F3) and its proxy dialog, the
 * colour scheme dialog (data/laf).
 */
public class PreferencesTest {

    /**
     * Relative to the working directory, so the tests read and write the prefs file of the
     * directory they run in.
     */
    private static final File PREFS = new File("data", "prefs");
    /**
     * Null means no prefs file existed before the test, and restorePrefs then deletes the one the
     * test created.
     */
    private byte[] savedPrefs;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void keepPrefs() throws Exception {
        savedPrefs = PREFS.exists() ? Files.readAllBytes(PREFS.toPath()) : null;
    }

    @After
    public void restorePrefs() throws Exception {
        if (savedPrefs != null)
            Files.write(PREFS.toPath(), savedPrefs);
        else
            PREFS.delete();
        // reading them again also puts the proxy properties back
        UserPrefs prefs = new UserPrefs();
        // Globals.settings is only replaced when already set, so a run that never started the
        // studio leaves it null.
        if (Globals.settings != null)
            Globals.settings = prefs;
    }

    @Test
    public void prefsRoundTripThroughDataPrefs() {
        // Every field is moved away from its usual value and saved; a fresh UserPrefs must read
        // each one back.
        UserPrefs p = new UserPrefs();
        p.showSelObjectMsgKey = false;
        p.showSelImage = false;
        p.showFirstCpnAid[3] = false;
        p.showFirstAid = false;
        p.showPhpHelp = false;
        p.showParserHelp = false;
        p.browser = "my-browser";
        p.backupFolder = folder.getRoot().getPath();
        p.backupInterval = 42;
        p.deflateFiles = false;
        p.liveScroll = true;
        p.paintQuality = true;
        p.infoPanelUse = false;
        p.infoPanelAlpha = 0.35f;
        p.viewMainbar = false;
        p.viewFontPanel = false;
        p.viewCpnPanel = false;
        p.viewStatusbar = false;
        p.alwaysOpenStartpage = false;
        p.pageOpenDoubleClick = true;
        p.proxyHost = "proxy.example";
        p.proxyPort = "3128";
        // Writes data/prefs; the reload below also must have put host and port into the
        // http.proxyHost and http.proxyPort system properties.
        p.save();

        UserPrefs r = new UserPrefs();
        assertFalse(r.showSelObjectMsgKey);
        assertFalse(r.showSelImage);
        // Index 2 was never touched and must still read true, so setting index 3 did not spill
        // into its neighbour.
        assertTrue(r.showFirstCpnAid[2]);
        assertFalse(r.showFirstCpnAid[3]);
        assertFalse(r.showFirstAid);
        assertFalse(r.showPhpHelp);
        assertFalse(r.showParserHelp);
        assertEquals("my-browser", r.browser);
        assertEquals(folder.getRoot().getPath(), r.backupFolder);
        assertEquals(42, r.backupInterval);
        assertFalse(r.deflateFiles);
        assertTrue(r.liveScroll);
        assertTrue(r.paintQuality);
        assertFalse(r.infoPanelUse);
        // A delta of 0 demands the alpha survive the round trip exactly.
        assertEquals(0.35f, r.infoPanelAlpha, 0f);
        assertFalse(r.viewMainbar);
        assertFalse(r.viewFontPanel);
        assertFalse(r.viewCpnPanel);
        assertFalse(r.viewStatusbar);
        assertFalse(r.alwaysOpenStartpage);
        assertTrue(r.pageOpenDoubleClick);
        assertEquals("proxy.example", r.proxyHost);
        assertEquals("3128", r.proxyPort);
        assertEquals("proxy.example", System.getProperty("http.proxyHost"));
        assertEquals("3128", System.getProperty("http.proxyPort"));
    }

    /**
     * Checks F3 is findNextAction's accelerator, fires the action later on the event thread and
     * waits for the dialog titled names[0].
     */
    private static JDialog openPreferences() throws Exception {
        final FindNextAction f3 = Globals.actionSet.findNextAction;
        assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), f3.getValue(Action.ACCELERATOR_KEY));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                f3.actionPerformed(null);
            }
        });
        return waitForDialog(ResourceStrings2.names[0]);
    }

    /**
     * Finds a button in the dialog's content pane by the label names[name].
     */
    private static AbstractButton control(JDialog d, int name) {
        return button(d.getContentPane(), ResourceStrings2.names[name]);
    }

    @Test
    public void preferencesDialogLoadsAndSavesItsControls() throws Exception {
        StudioFixture.start();
        // The live settings get known values before the dialog opens, so its initial control
        // states can be checked against them.
        final UserPrefs s = Globals.settings;
        s.showSelObjectMsgKey = true;
        s.showSelImage = true;
        s.setAllFirstCpnAid(true);
        s.browser = "1";
        s.liveScroll = false;
        s.infoPanelUse = true;
        s.infoPanelAlpha = 0.7f;
        s.alwaysOpenStartpage = true;
        s.pageOpenDoubleClick = false;
        // on the folder tab, which this edition leaves out: kept as loaded
        s.backupInterval = 30;

        final JDialog d = openPreferences();
        assertTrue(control(d, 2).isSelected());
        assertTrue(control(d, 3).isSelected());
        assertTrue(control(d, 16).isSelected());
        // Control 6 is checked for browser "1"; selecting control 7 and typing a path below saves
        // that path as the browser.
        assertTrue(control(d, 6).isSelected());
        assertFalse(control(d, 14).isSelected());
        assertTrue(control(d, 30).isSelected());
        final JSlider quality = find(d.getContentPane(), JSlider.class).get(0);
        // The slider holds the alpha as a percentage: 0.7f shows as 70, and the 40 set below is
        // saved as 0.4f.
        assertEquals(70, quality.getValue());
        assertTrue(control(d, 35).isSelected());
        assertFalse(control(d, 36).isSelected());

        final JTextField path = find(d.getContentPane(), JTextField.class).get(0);
        // All control changes run in one event-thread task, as Swing components require.
        onEdt(new Runnable() {
            public void run() {
                control(d, 2).setSelected(false);
                control(d, 3).setSelected(false);
                control(d, 16).setSelected(false);
                control(d, 7).setSelected(true);
                path.setText("my-browser");
                control(d, 14).setSelected(true);
                control(d, 30).setSelected(false);
                quality.setValue(40);
                control(d, 35).setSelected(false);
                control(d, 36).setSelected(true);
            }
        });

        // the proxy button opens the proxy dialog
        click(control(d, 38));
        // Applying the proxy dialog sets the proxy system properties at once, before the
        // preferences dialog itself is confirmed.
        JDialog proxy = waitForDialog(ResourceStrings2.names[38]);
        final List<JTextField> hostPort = find(proxy.getContentPane(), JTextField.class);
        onEdt(new Runnable() {
            public void run() {
                hostPort.get(0).setText("proxy.example");
                hostPort.get(1).setText("3128");
            }
        });
        click(button(proxy.getContentPane(), ResourceStrings2.names[8]));
        waitUntilHidden(proxy);
        assertEquals("proxy.example", System.getProperty("http.proxyHost"));
        assertEquals("3128", System.getProperty("http.proxyPort"));

        // The main dialog is confirmed with names[8], the same label as the proxy dialog's;
        // afterwards data/prefs holds the choices made above.
        click(control(d, 8));
        waitUntilHidden(d);

        // as read at the next start
        UserPrefs r = new UserPrefs();
        assertFalse(r.showSelObjectMsgKey);
        assertFalse(r.showSelImage);
        assertFalse(r.hasAnyFirstCpnAid());
        assertEquals("my-browser", r.browser);
        assertTrue(r.liveScroll);
        assertFalse(r.infoPanelUse);
        assertEquals(0.4f, r.infoPanelAlpha, 0.001f);
        assertFalse(r.alwaysOpenStartpage);
        assertTrue(r.pageOpenDoubleClick);
        assertEquals(30, r.backupInterval);
        assertEquals("proxy.example", r.proxyHost);
        assertEquals("3128", r.proxyPort);

        // shown again, the dialog loads what was saved
        final JDialog again = openPreferences();
        assertFalse(control(again, 2).isSelected());
        assertTrue(control(again, 7).isSelected());
        assertEquals("my-browser", find(again.getContentPane(), JTextField.class).get(0).getText());
        assertTrue(control(again, 14).isSelected());
        assertEquals(40, find(again.getContentPane(), JSlider.class).get(0).getValue());
        assertTrue(control(again, 36).isSelected());
        // Closed with control 9 and waited for, so no dialog stays open for later tests.
        click(control(again, 9));
        waitUntilHidden(again);
    }

    @Test
    public void infoDialogShowsTheHeapInUse() throws Exception {
        StudioFixture.start();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Globals.actionSet.checkAction.actionPerformed(null);
            }
        });
        JDialog info = null;
        // Polls the open windows every 50 ms for up to 400 rounds, about 20 seconds, for a
        // MemoryDialog that is showing.
        for (int i = 0; i < 400 && info == null; i++) {
            Thread.sleep(50);
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof MemoryDialog && w.isShowing())
                    info = (JDialog) w;
        }
        assertTrue(info != null);
        JProgressBar bar = find(info.getContentPane(), JProgressBar.class).get(0);
        Runtime rt = Runtime.getRuntime();
        // The bar's maximum is the JVM's maximum heap in KiB: a 256 MiB maximum, for example,
        // gives 268435456 / 1024 = 262144.
        assertEquals((int) (rt.maxMemory() / 1024), bar.getMaximum());
        // in use: at most the heap the JVM holds now, not the largest heap allowed
        assertTrue(bar.getValue() > 0 && bar.getValue() <= rt.totalMemory() / 1024);
        final JDialog shown = info;
        onEdt(new Runnable() {
            public void run() {
                shown.setVisible(false);
            }
        });
    }

    @Test
    public void colourSchemeBlueIsAppliedAndSaved() throws Exception {
        StudioFixture.start();
        File laf = new File("data", "laf");
        // data/laf is kept and restored like the prefs file, and in finally the look and feel is
        // installed again, so later tests do not run in the blue scheme.
        byte[] savedLaf = laf.exists() ? Files.readAllBytes(laf.toPath()) : null;
        try {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    Globals.actionSet.showPanelAction.actionPerformed(null);
                }
            });
            JDialog d = waitForDialog(UiStrings.labels[1]);
            onEdt(new Runnable() {
                public void run() {
                    // Clicks the blue option and then the labels[10] button in one event-thread
                    // task, then hides the dialog.
                    button(d.getContentPane(), "Blau").doClick();
                    button(d.getContentPane(), UiStrings.labels[10]).doClick();
                    d.setVisible(false);
                }
            });
            // the blue set of LookAndFeelSettings.applyScheme
            java.awt.Color blue = new java.awt.Color(142, 202, 251);
            // The scheme's contrast colour must be in the UIManager under "_contrast".
            assertEquals(blue, javax.swing.UIManager.get("_contrast"));
            // data/laf is an object stream whose first int must be the contrast colour's RGB.
            java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.FileInputStream(laf));
            assertEquals(blue.getRGB(), in.readInt());
            in.close();
        } finally {
            if (savedLaf != null)
                Files.write(laf.toPath(), savedLaf);
            else
                laf.delete();
            onEdt(new Runnable() {
                public void run() {
                    // A new LookAndFeelSettings becomes the listener, is installed, and the open
                    // components are refreshed, after data/laf has been put back.
                    AppSettings2.listener = new LookAndFeelSettings();
                    AppSettings2.listener.installLookAndFeel();
                    AppSettings2.listener.refreshComponents();
                }
            });
        }
    }
}
