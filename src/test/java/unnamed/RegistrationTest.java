/*
 * Drives the startup registration prompt with the record in data/set holding an empty token and
 * the serial STORED, and checks that each way out of the prompt leaves the program unregistered.
 * writeRecord saves data/set's bytes and writes that record before each test; restoreRecord writes
 * them back, or deletes the file, clears the registration.url property and reloads. The prompt
 * runs through promptLicense on the event thread, its boolean answer comes back in the volatile
 * askAgain field, and the test thread polls for it once the chosen button's dialog has closed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SwingDriver.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The registration prompt at start and its dialogs. The check stays in force: the record the test
 * writes to data/set holds a serial but no key, and only wrong keys are typed.
 */
public class RegistrationTest {

    // not a key: the stored record's serial, which the check refuses
    private static final String STORED = "XXXX-STORED-01";

    private static final File SET = new File("data", "set");
    private byte[] savedSet;
    /**
     * Written on the event thread with promptLicense's result and polled from the test thread,
     * hence volatile; null means the prompt has not returned yet.
     */
    private volatile Boolean askAgain;

    @BeforeClass
    public static void loadResources() throws Exception {
        // Start.launch up to the check
        if (Globals.settings == null)
            Globals.settings = new UserPrefs();
        if (Globals.imageLoader == null)
            Globals.imageLoader = new ResourceLoader();
    }

    @Before
    public void writeRecord() throws Exception {
        savedSet = SET.exists() ? Files.readAllBytes(SET.toPath()) : null;
        // Load, change, save, load again: the second load makes AppSettings.settings the record as
        // read from data/set rather than the object just edited.
        AppSettings.loadSettings();
        AppSettings.settings.token = "";
        AppSettings.settings.mode = STORED;
        AppSettings.settings.save();
        AppSettings.loadSettings();
    }

    @After
    public void restoreRecord() throws Exception {
        if (savedSet != null)
            Files.write(SET.toPath(), savedSet);
        else
            SET.delete();
        System.clearProperty("registration.url");
        // Reloading makes the in-memory settings match the restored file for the next test.
        AppSettings.loadSettings();
    }

    /** Shows the prompt the way Start's loop does and clicks one of its buttons. */
    private JDialog prompt(int button) throws Exception {
        // Cleared first so promptResult waits for this prompt's answer, not an earlier one.
        askAgain = null;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                askAgain = AppSettings.settings.promptLicense(null);
            }
        });
        JDialog prompt = waitForDialog(LabelStrings.values[0]);
        JOptionPane pane = find(prompt.getContentPane(), JOptionPane.class).get(0);
        // The prompt must offer exactly values[2], [3] and [4], in that order; the tests click 2
        // for online registration, 3 for entering a key and 4 to quit.
        assertEquals(Arrays.asList(LabelStrings.values[2], LabelStrings.values[3], LabelStrings.values[4]),
                Arrays.asList(pane.getOptions()));
        click(button(prompt, LabelStrings.values[button]));
        waitUntilHidden(prompt);
        return prompt;
    }

    private boolean promptResult() throws InterruptedException {
        // Waits up to 20 seconds; if the prompt never returned, unboxing the still-null askAgain
        // throws a NullPointerException and the test fails.
        long end = System.currentTimeMillis() + 20000;
        while (askAgain == null && System.currentTimeMillis() < end)
            Thread.sleep(50);
        return askAgain;
    }

    private void assertUnregistered() {
        // Checks both the live settings and a fresh load from data/set: the token stays empty and
        // the check fails each time.
        assertFalse(AppSettings.settings.isValid());
        AppSettings.loadSettings();
        assertEquals("", AppSettings.settings.token);
        assertFalse(AppSettings.settings.isValid());
    }

    @Test
    public void quitLeavesTheProgramUnregistered() throws Exception {
        prompt(4);
        // Start ends its loop and exits, the registration being invalid
        assertFalse(promptResult());
        assertUnregistered();
    }

    @Test
    public void wrongKeysAreRefused() throws Exception {
        prompt(3);
        JDialog dialog = waitForDialog(LabelStrings.values[23]);
        JTextField field = find(dialog.getContentPane(), JTextField.class).get(0);
        AbstractButton ok = button(dialog, LabelStrings.values[25]);

        // Three characters leave OK disabled; each key passed to refuse has 14 characters, and
        // refuse asserts OK is enabled for it.
        typeKey(field, "ABC");
        assertFalse(ok.isEnabled());
        // fails ResourceLoader.isValidSerial
        refuse(dialog, field, ok, "ABCDEFGHIJKLMN");
        // not the stored record's
        refuse(dialog, field, ok, "XXXX-OTHER--02");
        // the stored record alone doesn't pass the check either
        refuse(dialog, field, ok, STORED);

        // values[26] leaves the key dialog, after which promptLicense returns true, which the
        // existing comment reads as showing the prompt again.
        click(button(dialog, LabelStrings.values[26]));
        waitUntilHidden(dialog);
        // the prompt is shown again
        assertTrue(promptResult());
        assertUnregistered();
    }

    private void typeKey(final JTextField field, final String key) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                field.setText(key);
            }
        });
    }

    /**
     * Each refused key must bring up an error message titled values[29] with text values[30],
     * leave the key dialog open and keep the token empty.
     */
    private void refuse(JDialog dialog, JTextField field, AbstractButton ok, String key) throws Exception {
        typeKey(field, key);
        assertTrue(ok.isEnabled());
        click(ok);
        JOptionPane message = closeMessage(LabelStrings.values[29]);
        assertEquals(LabelStrings.values[30], message.getMessage());
        assertEquals(JOptionPane.ERROR_MESSAGE, message.getMessageType());
        assertTrue(dialog.isShowing());
        assertEquals("", AppSettings.settings.token);
    }

    @Test
    public void onlineRegistrationIsRefusedByTheStandIn() throws Exception {
        // Port 0 lets the local server take a free port, read back with getPort to build the
        // registration.url property the form posts to.
        RegistrationServer server = new RegistrationServer(0);
        server.start();
        try {
            System.setProperty("registration.url", "http://127.0.0.1:" + server.getPort() + "/reg.php");
            prompt(2);
            JDialog form = waitForDialog(LabelStrings.values[5]);
            // name, street, city, zip, state, phone, fax, e-mail
            final List<JTextField> fields = find(form.getContentPane(), JTextField.class);
            final String[] address = { "Erika Muster", "Hauptstr. 1", "Musterstadt", "12345", "DE",
                    "0123 456", "0123 457", "erika@example.org" };
            onEdt(new Runnable() {
                public void run() {
                    for (int i = 0; i < address.length; i++)
                        fields.get(i).setText(address[i]);
                }
            });
            AbstractButton ok = button(form, LabelStrings.values[14]);
            assertTrue(ok.isEnabled());
            click(ok);

            JOptionPane message = closeMessage(LabelStrings.values[21]);
            assertEquals(LabelStrings.values[22], message.getMessage());
            assertEquals(JOptionPane.ERROR_MESSAGE, message.getMessageType());
            // The first eight posted values must be the form's fields in the order typed; any
            // values after them are not checked.
            assertEquals(Arrays.asList(address), server.lastPost.subList(0, 8));
            assertTrue(form.isShowing());

            click(button(form, LabelStrings.values[15]));
            waitUntilHidden(form);
            assertTrue(promptResult());
            assertUnregistered();
            // The typed e-mail ends up in remotePath even though the registration was refused.
            assertEquals("erika@example.org", AppSettings.settings.remotePath);
        } finally {
            server.stop();
        }
    }
}
