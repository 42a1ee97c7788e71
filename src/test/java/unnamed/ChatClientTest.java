/*
 * Runs a chat server, created with port 0 and then asked for its actual port, together with two
 * Swing chat clients in the same process. The clients' login panels and buttons are driven as a
 * user would drive them. Setup builds a fresh server and a fresh pair of clients for each test.
 * Teardown logs out any client still online before closing the server. Clicks go through the event
 * thread, and client state and window text are polled from the test thread with ten-second limits.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Two ChatClients against the stand-in chat server on a free local port.
 */
public class ChatClientTest {

    private ChatServer server;
    private ChatClient anna;
    private ChatClient bert;

    @BeforeClass
    public static void startStudio() throws Exception {
        StudioFixture.start();
    }

    /**
     * The clients need the port, so the server is started first; the clients are built on the
     * event thread because they are Swing components.
     */
    @Before
    public void startServer() throws Exception {
        server = new ChatServer(0, "geheim");
        server.start();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                anna = new ChatClient("127.0.0.1", server.getPort());
                bert = new ChatClient("127.0.0.1", server.getPort());
            }
        });
    }

    /**
     * Logs out only the clients still online; in the moderator test the kicked client is already
     * offline.
     */
    @After
    public void stop() throws Exception {
        for (ChatClient c : new ChatClient[] { anna, bert })
            if (ChatClient.isOnline(c))
                c.logout();
        server.close();
    }

    /**
     * Evaluates the condition every 20 ms and throws an AssertionError once ten seconds pass
     * without it holding.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /**
     * Searches the whole component tree depth-first, in child order, for buttons with exactly this
     * text. The result order is what get(1) depends on in the moderator test, and an empty result
     * makes get(0) throw.
     */
    private static List<AbstractButton> buttons(Container root, String text) {
        List<AbstractButton> found = new ArrayList<AbstractButton>();
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
                found.add((AbstractButton) c);
            if (c instanceof Container)
                found.addAll(buttons((Container) c, text));
        }
        return found;
    }

    private static void click(final AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /**
     * Counts as logged in only when the client is online and the room list's first entry is
     * selected, which the room-entry click relies on.
     */
    private static void login(final ChatClient client, String nick) throws Exception {
        ChatClient.getNicknameField(client).setText(nick);
        click(buttons(ChatClient.getLoginPanel(client), "Login").get(0));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ChatClient.isOnline(client) && ChatClient.getRoomList(client).getSelectedIndex() == 0;
            }
        });
    }

    /**
     * Waits until the client's room map holds a window under key 1, the first room, and returns
     * that window.
     */
    private static ChatFrame enterFirstRoom(final ChatClient client) throws Exception {
        click(buttons(client, "Raum betreten").get(0));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ChatClient.getRoomWindows(client).containsKey(new Integer(1));
            }
        });
        return (ChatFrame) ChatClient.getRoomWindows(client).get(new Integer(1));
    }

    /** The words of a chat window's messages, one line per message. */
    private static String text(ChatFrame frame) {
        // The pane is looked for two levels below the content pane. Every child at the first level
        // is cast to Container. If no ChatPane is found, pane stays null.
        ChatPane pane = null;
        for (Component c : frame.getContentPane().getComponents())
            for (Component d : ((Container) c).getComponents())
                if (d instanceof ChatPane)
                    pane = (ChatPane) d;
        StringBuilder text = new StringBuilder();
        // Holds the message list's own lock while reading it.
        synchronized (pane.messages) {
            for (Object m : pane.messages) {
                for (Object s : ((ChatPane.Message) m).segments)
                    text.append(s instanceof LabelSegment ? LabelSegment.getText((LabelSegment) s) : "<smiley> ");
                text.append('\n');
            }
        }
        return text.toString();
    }

    /**
     * Each client must see the other's join notice and the other's message prefixed with the
     * sender's nick. The first window must start with the room's greeting.
     */
    @Test
    public void twoClientsSeeEachOthersMessages() throws Exception {
        login(anna, "anna");
        login(bert, "bert");
        final ChatFrame annasRoom = enterFirstRoom(anna);
        final ChatFrame bertsRoom = enterFirstRoom(bert);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(annasRoom).contains("bert hat den Raum betreten");
            }
        });
        anna.sendMessage(new TagInfo(anna.nickname, 2, 1, "Hallo Bert :-)"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(bertsRoom).contains("anna: Hallo Bert <smiley>");
            }
        });
        bert.sendMessage(new TagInfo(bert.nickname, 2, 1, "Hallo Anna"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(annasRoom).contains("bert: Hallo Anna");
            }
        });
        assertTrue(text(annasRoom).startsWith("Willkommen im Support-Chat"));
    }

    /**
     * One client logs in through the second Login button with a moderator nickname and the
     * password the server was built with. It then kicks the other client by nickname, which must
     * end up offline.
     */
    @Test
    public void moderatorKicksUser() throws Exception {
        login(bert, "bert");
        ChatClient.getModeratorNicknameField(anna).setText("helpdesk");
        ChatClient.getPasswordField(anna).setText("geheim");
        // the first "Login" button is the normal one, the moderator card holds the second
        click(buttons(anna, "Login").get(1));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ChatClient.isOnline(anna);
            }
        });
        assertTrue(anna.moderatorLogin);
        anna.kickUser("bert");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ChatClient.isOnline(bert);
            }
        });
        assertFalse(ChatClient.isOnline(bert));
    }
}
