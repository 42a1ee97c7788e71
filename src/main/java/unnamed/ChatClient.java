/*
 * A chat client panel that switches between a nickname login card, a hidden moderator login card
 * and a room list card. While logged out, a ListenerThread keeps its own socket open to fetch the
 * room list and stream the selected room's messages into a preview on the login card. Login starts
 * a SenderThread, which opens a second socket, logs in, replaces the room list and then hands
 * server frames to ChatFrame windows kept in roomWindows by room id. setOnline switches the cards
 * and stops or restarts the preview. Every outgoing frame is written while holding a lock on the
 * sender's output stream.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ChatClient extends JPanel implements ActionListener, KeyListener, BoundsListener {
    /**
     * actionPerformed trims this value, but SenderThread then sets it again from the field text.
     */
    public String nickname = "";
    /**
     * Set from whichever login button was pressed; SenderThread reads it to choose opcode 9 (with
     * password) or opcode 0.
     */
    public boolean moderatorLogin = false;
    /**
     * Rooms as LabeledValue entries. Indices in roomList and in the preview userList point into
     * this vector, and whichever thread read a list last replaces it.
     */
    private Vector rooms;
    private String host;
    private int port;
    private boolean online = false;
    /**
     * The logged-in session. Its output stream is also the lock for every frame written from the
     * UI.
     */
    public SenderThread connection;
    /**
     * The preview connection used while logged out. Its run method sets this field back to null
     * when it ends.
     */
    public ListenerThread socketThread;
    /**
     * Open room windows keyed by Integer room id, filled from opcode 3 and opcode 7 frames.
     */
    private Hashtable roomWindows;
    private JLabel statusLabel;
    private JPanel cardPanel;
    private CardLayout cardLayout;
    /**
     * Card names for cardLayout; the moderator card is reached only with Ctrl+F1.
     */
    private final String LOGIN_CARD = "C_LOGIN";
    private final String MODERATOR_LOGIN_CARD = "C_MODERATOR_LOGIN";
    private final String ROOMS_CARD = "C_ROOMS";
    private JPanel loginPanel;
    private JPanel moderatorLoginPanel;
    private JPanel chatPanel;
    private ItemListPanel userList;
    private ChatPane chatArea;
    private JTextField nicknameField;
    private JTextField moderatorNicknameField;
    private JTextField passwordField;
    private JButton loginButton;
    private JButton moderatorLoginButton;
    private JPanel roomsPanel;
    private ItemListPanel roomList;
    private JButton enterRoomButton;
    private JButton logoutButton;

    public static Vector getRooms(ChatClient client) {
        return client.rooms;
    }

    public static void setRooms(ChatClient client, Vector rooms) {
        client.rooms = rooms;
    }

    public static String getHost(ChatClient client) {
        return client.host;
    }

    public static int getPort(ChatClient client) {
        return client.port;
    }

    public static boolean isOnline(ChatClient client) {
        return client.online;
    }

    public static Hashtable getRoomWindows(ChatClient client) {
        return client.roomWindows;
    }

    public static JPanel getLoginPanel(ChatClient client) {
        return client.loginPanel;
    }

    public static JPanel getChatPanel(ChatClient client) {
        return client.chatPanel;
    }

    public static void setChatPanel(ChatClient client, JPanel panel) {
        client.chatPanel = panel;
    }

    public static ItemListPanel getUserList(ChatClient client) {
        return client.userList;
    }

    public static void setUserList(ChatClient client, ItemListPanel list) {
        client.userList = list;
    }

    public static ChatPane getChatArea(ChatClient client) {
        return client.chatArea;
    }

    public static void setChatArea(ChatClient client, ChatPane pane) {
        client.chatArea = pane;
    }

    public static JTextField getNicknameField(ChatClient client) {
        return client.nicknameField;
    }

    public static JTextField getModeratorNicknameField(ChatClient client) {
        return client.moderatorNicknameField;
    }

    public static JTextField getPasswordField(ChatClient client) {
        return client.passwordField;
    }

    public static ItemListPanel getRoomList(ChatClient client) {
        return client.roomList;
    }

    public ChatClient(String host, int port) {
        this.host = host;
        this.port = port;
        nicknameField = new JTextField();
        nicknameField.addActionListener(this);
        nicknameField.addKeyListener(this);
        loginButton = new JButton("Login");
        loginButton.addActionListener(this);
        Container container = Resources.createPanel(new BorderLayout(5, 0));
        container.add(new JLabel("Nickname:"), BorderLayout.WEST);
        container.add(nicknameField, BorderLayout.CENTER);
        container.add(loginButton, BorderLayout.EAST);
        loginPanel = Resources.createPanel(new BorderLayout(0, 10));
        loginPanel.add(container, BorderLayout.SOUTH);
        moderatorNicknameField = new JTextField();
        moderatorNicknameField.addKeyListener(this);
        passwordField = new JTextField();
        passwordField.addKeyListener(this);
        moderatorLoginButton = new JButton("Login");
        moderatorLoginButton.addActionListener(this);
        Container container1 = Resources.createPanel(new BorderLayout(5, 0));
        container1.add(new JLabel("Nickname:"), BorderLayout.WEST);
        container1.add(moderatorNicknameField, BorderLayout.CENTER);
        Container container2 = Resources.createPanel(new BorderLayout(5, 0));
        container2.add(new JLabel("Passwort:"), BorderLayout.WEST);
        container2.add(passwordField, BorderLayout.CENTER);
        container2.add(moderatorLoginButton, BorderLayout.EAST);
        Container container3 = Resources.createPanel(new GridLayout(2, 1, 0, 5));
        container3.add(container1);
        container3.add(container2);
        moderatorLoginPanel = Resources.createPanel(new BorderLayout());
        moderatorLoginPanel.add(Resources.createPanel(null), BorderLayout.CENTER);
        moderatorLoginPanel.add(container3, BorderLayout.SOUTH);
        // Room list of the logged-in card, filled by SenderThread after a successful login.
        roomList = new ItemListPanel(ItemListPanel.CLICK_SELECT, null, Globals.imageLoader.loadImage("http_board.jpg"));
        enterRoomButton = new JButton("Raum betreten");
        enterRoomButton.addActionListener(this);
        logoutButton = new JButton("Logout");
        logoutButton.addActionListener(this);
        Container container4 = Resources.createPanel(new BorderLayout(5, 0));
        container4.add(enterRoomButton, BorderLayout.WEST);
        container4.add(Resources.createPanel(null), BorderLayout.CENTER);
        container4.add(logoutButton, BorderLayout.EAST);
        roomsPanel = Resources.createPanel(new BorderLayout(0, 5));
        roomsPanel.add(roomList, BorderLayout.CENTER);
        roomsPanel.add(container4, BorderLayout.SOUTH);
        // Status line with 2 pixels of top padding and a one-pixel line in the frame colour along
        // its top edge.
        statusLabel = new JLabel() {
            {
                setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
            }

            public void paint(Graphics graphics) {
                super.paint(graphics);
                graphics.setColor(AppSettings2.listener.frameColor);
                graphics.drawLine(0, 0, getSize().width, 0);
            }
        };
        // The login card is added first, so CardLayout shows it first.
        cardLayout = new CardLayout();
        cardPanel = Resources.createPanel(cardLayout);
        cardPanel.add(loginPanel, LOGIN_CARD);
        cardPanel.add(moderatorLoginPanel, MODERATOR_LOGIN_CARD);
        cardPanel.add(roomsPanel, ROOMS_CARD);
        setBackground(Color.white);
        setLayout(new BorderLayout(0, 5));
        add(cardPanel, BorderLayout.CENTER);
        add(statusLabel, BorderLayout.SOUTH);
        nicknameField.requestFocus();
        roomWindows = new Hashtable();
    }

    /**
     * Going online shows the room card and shuts down the preview connection. Going offline shows
     * the login card, closes every room window (each close tells the server the room was left) and
     * starts a new preview thread unless one is still running.
     */
    public void setOnline(boolean online) {
        // The assignment inside the condition stores the state before either branch runs, so the
        // SenderThread loop, which polls isOnline, sees false at once.
        if (this.online = online) {
            setStatus("online");
            cardLayout.show(cardPanel, ROOMS_CARD);
        } else {
            setStatus("offline");
            cardLayout.show(cardPanel, LOGIN_CARD);
            Enumeration enumeration = roomWindows.elements();
            while (enumeration.hasMoreElements()) {
                ChatFrame room = (ChatFrame) enumeration.nextElement();
                closeRoom(room);
                room.setVisible(false);
                room.dispose();
            }
            // socketThread is null only after the previous preview thread has finished its run, so
            // a second preview is never started alongside it.
            if (socketThread == null) {
                socketThread = new ListenerThread();
                socketThread.start();
                return;
            }
            return;
        }
        // Reached only from the online branch.
        if (socketThread != null) {
            socketThread.shutdown();
        }
    }

    /**
     * Removes the window from the map and tells the server the room was left: opcode 2 for windows
     * with showUserList set, opcode 6 for others, then the room id. Without a session only the map
     * entry is removed, and a write error is printed and ignored.
     */
    public void closeRoom(ChatFrame room) {
        roomWindows.remove(new Integer(room.channelId));
        if (connection != null) {
            // The lock keeps this two-part frame from being interleaved with frames written by
            // other threads.
            synchronized (connection.output) {
                try {
                    connection.output.writeByte(room.showUserList ? 2 : 6);
                    connection.output.writeInt(room.channelId);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The login buttons start a session and the logout button ends one. The enter-room button
     * either brings an open room window to the front or asks the server to join the selected room
     * with opcode 1 and the room code. The server's answer arrives as opcode 3 in SenderThread.
     */
    public void actionPerformed(ActionEvent event) {
        if (!event.getSource().equals(loginButton) && !event.getSource().equals(moderatorLoginButton)) {
            if (event.getSource().equals(logoutButton)) {
                logout();
            } else if (event.getSource().equals(enterRoomButton)) {
                try {
                    int index = roomList.getSelectedIndex();
                    // An index of -1 means no room is selected, so nothing is sent.
                    if (index >= 0) {
                        Integer integer = new Integer(((LabeledValue) rooms.elementAt(index)).code);
                        // The map key here is the room code, matching the room id under which
                        // responses store windows.
                        if (roomWindows.containsKey(integer)) {
                            ((ChatFrame) roomWindows.get(integer)).show();
                            return;
                        }
                        LabeledValue room = (LabeledValue) rooms.elementAt(index);
                        synchronized (connection.output) {
                            connection.output.writeByte(1);
                            connection.output.writeInt(room.code);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            moderatorLogin = event.getSource().equals(moderatorLoginButton);
            if (moderatorLogin) {
                nickname = moderatorNicknameField.getText();
            } else {
                nickname = nicknameField.getText();
            }
            nickname = nickname.trim();
            // A nickname of only spaces, such as "  ", trims to length 0 and starts no session.
            if (nickname.length() > 0) {
                (connection = new SenderThread()).start();
                return;
            }
        }
    }

    /**
     * Going offline first stops the session loop. Closing the socket then wakes its blocked read,
     * and the exception this causes is not reported as a lost connection because the client is
     * already offline. Without a session the null access is caught and printed.
     */
    public void logout() {
        setOnline(false);
        try {
            connection.socket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void keyPressed(KeyEvent event) {
        // Ctrl+F1 switches between the normal and the moderator login
        if (event.getKeyCode() == 112 && (event.getModifiers() & 2) != 0) {
            // Only the normal nickname field leads to the moderator card; both moderator fields
            // lead back to the login card.
            if (event.getSource().equals(nicknameField)) {
                cardLayout.show(cardPanel, MODERATOR_LOGIN_CARD);
            } else {
                cardLayout.show(cardPanel, LOGIN_CARD);
            }
        }
    }

    public void keyTyped(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
    }

    /**
     * Callback for the preview list. When a preview connection exists and a room is selected, it
     * asks the server for that room's messages.
     */
    public void onBoundsChanged(Object source, Rectangle bounds) {
        // socketThread is tested first because userList exists only after the first ListenerThread
        // has been created.
        if (socketThread != null && userList.getSelectedIndex() >= 0) {
            socketThread.selectionChanged();
        }
    }

    public void setStatus(String text) {
        statusLabel.setText(text);
    }

    /**
     * Linear search of rooms by code. Returns null when no room matches, for example for an id the
     * server never listed.
     */
    public LabeledValue findRoom(int code) {
        for (int i = 0; i < rooms.size(); i++) {
            LabeledValue room = (LabeledValue) rooms.elementAt(i);
            if (room.code == code) {
                return room;
            }
        }
        return null;
    }

    /**
     * Frame: opcode 4, title as UTF, index as one byte (only its low 8 bits are sent), count as
     * int, value as UTF. This is the same layout SenderThread reads for incoming opcode 4 frames
     * (sender, type, room id, text).
     */
    public void sendMessage(TagInfo message) {
        // This needs a session: with connection null, the lock expression throws before the try is
        // entered. The same holds for the two methods below.
        synchronized (connection.output) {
            try {
                connection.output.writeByte(4);
                connection.output.writeUTF(message.title);
                connection.output.writeByte(message.index);
                connection.output.writeInt(message.count);
                connection.output.writeUTF(message.value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opcode 5 asks for a private room with the named user; the server opens it with opcode 7.
     */
    public void openPrivateChat(String text) {
        synchronized (connection.output) {
            try {
                connection.output.writeByte(5);
                connection.output.writeUTF(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opcode 8 asks the server to log the named user out (moderators only).
     */
    public void kickUser(String text) {
        synchronized (connection.output) {
            try {
                connection.output.writeByte(8);
                connection.output.writeUTF(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Connection used while logged out to preview the rooms on the login panel
    private class ListenerThread extends Thread {
        public DataInputStream input;
        public DataOutputStream output;
        public Socket socket;
        /**
         * Set to false by shutdown; the read loop checks it before each frame.
         */
        private boolean running = true;
        /**
         * The last room whose messages were requested, so selecting the same room again sends
         * nothing.
         */
        private LabeledValue selected;

        {
            // Builds the preview panel only once; later preview threads find chatPanel set and
            // reuse it. The room list, held in userList, goes to the left of a ChatPane, and both
            // go into the centre of the login card.
            if (ChatClient.getChatPanel(ChatClient.this) == null) {
                ChatClient.setUserList(ChatClient.this, new ItemListPanel(ItemListPanel.CLICK_SELECT, ChatClient.this, null));
                ChatClient.setChatArea(ChatClient.this, new ChatPane());
                ChatClient.setChatPanel(ChatClient.this, Resources.createPanel(new BorderLayout(5, 0)));
                ChatClient.getChatPanel(ChatClient.this).add(ChatClient.getUserList(ChatClient.this), BorderLayout.WEST);
                ChatClient.getChatPanel(ChatClient.this).add(ChatClient.getChatArea(ChatClient.this), BorderLayout.CENTER);
                ChatClient.getLoginPanel(ChatClient.this).add(ChatClient.getChatPanel(ChatClient.this), BorderLayout.CENTER);
            }
        }

        public void run() {
            socket = null;
            try {
                socket = new Socket(ChatClient.getHost(ChatClient.this), ChatClient.getPort(ChatClient.this));
                input = new DataInputStream(socket.getInputStream());
                output = new DataOutputStream(socket.getOutputStream());
                socket.setSoTimeout(0);
                socket.setTcpNoDelay(true);

                // Opcode 10 asks for the room list. The reply is a count followed by that many
                // pairs of int code and UTF label.
                ChatClient.getUserList(ChatClient.this).removeAll();
                output.writeByte(10);
                int count = input.readInt();
                ChatClient.setRooms(ChatClient.this, new Vector(count));

                for (int i = 0; i < count; i++) {
                    LabeledValue room = new LabeledValue(input.readInt(), input.readUTF());
                    ChatClient.getRooms(ChatClient.this).addElement(room);
                    ChatClient.getUserList(ChatClient.this).addItem(room);
                }

                ChatClient.getUserList(ChatClient.this).setSelectedIndex(0);

                while (running) {
                    // Only opcode 4 is handled: sender, type byte, a room id that is read and
                    // discarded, and text, which is appended to the preview pane.
                    switch (input.readByte()) {
                        case 4:
                            String sender = input.readUTF();
                            byte type = input.readByte();
                            input.readInt();
                            String text = input.readUTF();
                            ChatClient.getChatArea(ChatClient.this).appendChat(sender, text, type);
                    }
                }

                input.close();
                output.close();
            } catch (Exception e) {
            } finally {
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (Exception e) {
                }
            }
            // Clearing the field lets a later setOnline(false) start a fresh preview thread.
            socketThread = null;
        }

        /**
         * Asks for the messages of a newly selected room: it clears the pane and sends opcode 11
         * with the room code, both under the output lock.
         */
        public void selectionChanged() {
            int index = ChatClient.getUserList(ChatClient.this).getSelectedIndex();
            if (index >= 0) {
                LabeledValue room = (LabeledValue) ChatClient.getRooms(ChatClient.this).elementAt(index);
                if (selected == null || !room.equals(selected)) {
                    selected = room;
                    try {
                        synchronized (output) {
                            ChatClient.getChatArea(ChatClient.this).clear();
                            output.writeByte(11);
                            output.writeInt(room.code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Sends opcode 12, closes the socket and clears running under the output lock, so no
         * selection request is written in between. If run has not opened the stream yet, output is
         * null and the exception is caught and printed.
         */
        public void shutdown() {
            try {
                synchronized (output) {
                    output.writeByte(12);
                    socket.close();
                    running = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class SenderThread extends Thread {
        public DataInputStream input;
        public DataOutputStream output;
        public Socket socket;

        /**
         * Logs in and, if accepted, serves the session until the client goes offline; afterwards
         * it resets the UI and reports a lost connection where that applies.
         */
        public void run() {
            socket = null;
            // resetOnExit is cleared for refused or blocked logins so their status message stays,
            // because setOnline(false) would overwrite it with "offline". connectionLost records
            // that an exception ended the thread.
            boolean resetOnExit = true;
            boolean connectionLost = false;
            try {
                socket = new Socket(ChatClient.getHost(ChatClient.this), ChatClient.getPort(ChatClient.this));
                input = new DataInputStream(socket.getInputStream());
                output = new DataOutputStream(socket.getOutputStream());
                socket.setSoTimeout(0);
                socket.setTcpNoDelay(true);
                // A moderator login sends opcode 9 with nickname and password; a normal login
                // sends opcode 0 with the nickname.
                if (moderatorLogin) {
                    nickname = ChatClient.getModeratorNicknameField(ChatClient.this).getText();
                    output.writeByte(9);
                    output.writeUTF(nickname);
                    output.writeUTF(ChatClient.getPasswordField(ChatClient.this).getText());
                } else {
                    nickname = ChatClient.getNicknameField(ChatClient.this).getText();
                    output.writeByte(0);
                    output.writeUTF(nickname);
                }

                // The server's answer is read before the marker check, so a blocked client still
                // completes the login exchange and then drops the result.
                boolean accepted = input.readBoolean();
                // a marker file left by an earlier ban blocks the login
                if (new File("data", "cb").exists()) {
                    setStatus("Zugang gesperrt");
                    resetOnExit = false;
                } else if (accepted) {
                    // The accepted session owns the shared field, so a refused parallel login
                    // cannot clear it.
                    connection = this;
                    setOnline(true);
                    ChatClient.getRoomList(ChatClient.this).removeAll();
                    // The room list follows in the same layout as the preview's opcode 10 reply.
                    int count = input.readInt();
                    ChatClient.setRooms(ChatClient.this, new Vector(count));

                    for (int i = 0; i < count; i++) {
                        LabeledValue room = new LabeledValue(input.readInt(), input.readUTF());
                        ChatClient.getRooms(ChatClient.this).addElement(room);
                        ChatClient.getRoomList(ChatClient.this).addItem(room);
                    }

                    ChatClient.getRoomList(ChatClient.this).setSelectedIndex(0);

                    // The loop ends when setOnline(false) runs: from logout, from opcode 8 or 13,
                    // or from room handling. A read that is blocked ends only through an
                    // exception.
                    while (ChatClient.isOnline(ChatClient.this)) {
                        switch (input.readByte()) {
                            // Opcode 3 answers a join request. false means the room is full; true
                            // is followed by the room id, the topic and the other users, and the
                            // own nickname is added to them before the new window receives the
                            // list.
                            case 3: {
                                boolean joined = input.readBoolean();
                                if (joined) {
                                    setStatus("online");
                                    int roomId = input.readInt();
                                    String topic = input.readUTF();
                                    Vector users = new Vector();
                                    int userCount = input.readInt();

                                    for (int i = 0; i < userCount; i++) {
                                        users.addElement(input.readUTF());
                                    }

                                    users.addElement(nickname);
                                    ChatFrame room = new ChatFrame(findRoom(roomId).label, topic, true, roomId);
                                    ChatClient.getRoomWindows(ChatClient.this).put(new Integer(roomId), room);
                                    room.userList.contactView.setUsers(users);
                                } else {
                                    setStatus("max. Anzahl User f\u00fcr Raum erreicht");
                                }
                                break;
                            }
                            // Opcode 4 is a room message. Frames for rooms without a window are
                            // dropped, unless the id is negative, for example -1; then "sender:
                            // text" is shown on the status line.
                            case 4: {
                                String sender = input.readUTF();
                                byte type = input.readByte();
                                Integer roomId = new Integer(input.readInt());
                                String text = input.readUTF();
                                if (ChatClient.getRoomWindows(ChatClient.this).containsKey(roomId)) {
                                    ChatFrame room = (ChatFrame) ChatClient.getRoomWindows(ChatClient.this).get(roomId);
                                    room.appendMessage(sender, text, type);
                                    // Type 0 adds the sender to the window's user list, 1 removes
                                    // it and 5 disables input; every type is also shown as a
                                    // message.
                                    switch (type) {
                                        case 0:
                                            room.userList.contactView.addUser(sender);
                                            break;
                                        case 1:
                                            room.userList.contactView.removeUser(sender);
                                            break;
                                        case 5:
                                            room.disableInput();
                                    }
                                } else if (roomId.intValue() < 0) {
                                    setStatus(sender + ": " + text);
                                }
                                break;
                            }
                            // Opcode 7 opens a window for a room the server created, such as a
                            // private chat, using the title and id from the frame and an empty
                            // topic.
                            case 7: {
                                String title = input.readUTF();
                                int roomId = input.readInt();
                                ChatFrame room = new ChatFrame(title, "", false, roomId);
                                ChatClient.getRoomWindows(ChatClient.this).put(new Integer(roomId), room);
                                break;
                            }
                            // Opcode 8 forces the client offline, which ends the loop.
                            case 8:
                                setOnline(false);
                                break;
                            case 13:
                                // banned by the server: leave a marker file that blocks later logins
                                setOnline(false);
                                try {
                                    // The file's content does not matter; the next login checks
                                    // only whether the file exists.
                                    FileOutputStream stream = new FileOutputStream(new File("data", "cb"));
                                    stream.write(0);
                                    stream.close();
                                } catch (Exception e) {
                                }
                        }
                    }
                } else {
                    // Refused login: the moderator case reports wrong credentials, the normal case
                    // reports that the nickname is taken.
                    setStatus(moderatorLogin ? "Falsche Zugangsdaten" : "Nickname bereits vergeben");
                    resetOnExit = false;
                }

                input.close();
                output.close();
            } catch (Exception e) {
                connectionLost = true;
            } finally {
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (Exception e) {
                }
            }
            // If the client was already offline, for example after logout, the socket was closed
            // on purpose, so the exception is not reported.
            if (!ChatClient.isOnline(ChatClient.this)) {
                connectionLost = false;
            }
            // setOnline runs before the lost-connection message, so that message replaces the
            // offline text.
            if (resetOnExit) {
                setOnline(false);
            }
            if (connectionLost) {
                setStatus("Verbindung unterbrochen");
            }
            // Clearing the field, when it still refers to this thread, marks that no session
            // exists for the next login.
            if (connection == this) {
                connection = null;
            }
        }
    }
}
