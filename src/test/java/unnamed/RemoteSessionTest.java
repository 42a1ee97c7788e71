/*
 * Hosts a session on a free port through toolAction2, joins it from the same studio through
 * saveProjectAction over the loopback address, and checks both status strips and the restriction
 * flag. The host's counter panel and the client's status panel are found inside the document
 * holder, and their labels are polled until they show the expected text. Stopping the host must
 * also end the client's connection and make AppSettings.isUnrestricted true again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SwingDriver.button;
import static unnamed.SwingDriver.click;
import static unnamed.SwingDriver.find;
import static unnamed.SwingDriver.onEdt;
import static unnamed.SwingDriver.waitForDialog;
import static unnamed.SwingDriver.waitUntilHidden;

import java.net.ServerSocket;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The remote session (stand-ins ServerSettings and RemoteSession): hosting on a free port (slot 69),
 * joining it (slot 70's dialog), the host counting the client, both strips' state, and dragging
 * switched off while either runs.
 */
public class RemoteSessionTest {

    @BeforeClass
    public static void startStudio() throws Exception {
        StudioFixture.start();
    }

    /**
     * Polls every 50 ms for up to 20 seconds, then asserts the label's final text so a timeout
     * reports what was shown.
     */
    private static void waitForText(JLabel label, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!text.equals(label.getText()) && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertEquals(text, label.getText());
    }

    private static void type(final JTextField field, final String text) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                field.setText(text);
            }
        });
    }

    private static void perform(final Action action) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                action.actionPerformed(null);
            }
        });
    }

    @Test
    public void hostCountsTheClientThatJoins() throws Exception {
        // Binding port 0 picks a free port number, and the probe socket is closed so the host can
        // bind to it.
        ServerSocket probe = new ServerSocket(0);
        String port = "" + probe.getLocalPort();
        probe.close();

        // Fired through invokeLater so the test thread can wait for the dialog the action opens.
        perform(Globals.actionSet.toolAction2);
        JDialog host = waitForDialog(TextResources.texts[3]);
        type(find(host.getContentPane(), JTextField.class).get(0), port);
        click(button(host, TextResources.texts[7]));
        waitUntilHidden(host);
        assertTrue(IpAddressDialog.isConfigured());
        assertFalse(AppSettings.isUnrestricted());
        IpAddressDialog.CounterPanel counter = find(AppSettings2.documentHolder, IpAddressDialog.CounterPanel.class).get(0);
        List<JLabel> hostLabels = find(counter, JLabel.class);
        // Label 2 of the counter panel holds the client count, 0 before anyone joins.
        assertEquals("0", hostLabels.get(2).getText());

        // slot 70 closes the open project first (answered "no": not saved)
        String open = Session.documents == null ? null : Session.documents.getTitle();
        perform(Globals.actionSet.saveProjectAction);
        if (open != null) {
            JDialog ask = waitForDialog(open);
            // Button index 1 of the question's option pane is clicked.
            click(find(find(ask.getContentPane(), JOptionPane.class).get(0), AbstractButton.class).get(1));
        }
        JDialog join = waitForDialog(TextResources.texts[2]);
        List<JTextField> fields = find(join.getContentPane(), JTextField.class);
        type(fields.get(0), "127.0.0.1");
        type(fields.get(1), port);
        click(button(join, TextResources.texts[8]));
        waitUntilHidden(join);

        // The count reaching 1 and label 0 naming the client's address show the host saw the join;
        // the client's status label must show the same text.
        waitForText(hostLabels.get(2), "1");
        waitForText(hostLabels.get(0), TextResources.texts[13] + " 127.0.0.1");
        ConnectDialog.StatusPanel status = find(AppSettings2.documentHolder, ConnectDialog.StatusPanel.class).get(0);
        waitForText(find(status, JLabel.class).get(0), TextResources.texts[13] + " 127.0.0.1");
        assertTrue(ConnectDialog.isConnected());

        // the host stops: the client's connection ends with it
        click(button(counter, TextResources.texts[14]));
        // Polls up to 20 seconds for the client to notice that the host has stopped.
        long end = System.currentTimeMillis() + 20000;
        while (ConnectDialog.isConnected() && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertFalse(ConnectDialog.isConnected());
        assertFalse(IpAddressDialog.isConfigured());
        // With neither side running, the restriction reported while hosting is lifted again.
        assertTrue(AppSettings.isUnrestricted());
    }
}
