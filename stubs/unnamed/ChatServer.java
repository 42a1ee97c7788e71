// Stand-in for the support chat server (203.0.113.5:7077 in GradientPanel), which is not to be had:
// a small server that speaks the protocol of ChatClient. Start: java -cp target/classes unnamed.ChatServer
// <port> [moderator password]; point the studio at it with -Dchat.host=127.0.0.1 -Dchat.port=<port>.
// A line "ban <nickname>" on its standard input bans that user.
package unnamed;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Protocol (DataInput/DataOutput; strings are UTF). A connection starts with one byte:
 * 10 preview: answer int count, count x (int code, UTF name); then 11 int code shows a room
 * (its last messages, then its new ones, as 4 below), 12 ends.
 * 0 UTF nick, or 9 UTF nick UTF password (moderator): answer boolean, and when true the room
 * list as above. Then from the client: 1 int code join, 2 int code leave, 4 UTF sender byte type
 * int room UTF text message, 5 UTF nick private room, 6 int room close private room, 8 UTF nick
 * kick (moderators). To the client: 3 boolean [int room UTF topic int n n x UTF user] join
 * answer, 4 UTF sender byte type int room UTF text message (type 0 join, 1 leave, 2 text,
 * 5 input off; room below 0: status line), 7 UTF title int room private room, 8 forced logout,
 * 13 ban.
 */
public class ChatServer {
    private static final int MAX_USERS = 20;
    private static final int HISTORY = 20;

    private final ServerSocket serverSocket;
    private final String moderatorPassword;
    private final Map<Integer, Room> rooms = new LinkedHashMap<Integer, Room>();
    private final Map<String, Client> users = new LinkedHashMap<String, Client>();
    private final List<Socket> sockets = new ArrayList<Socket>();
    private int nextPrivateId = 1000;

    private static class Room {
        int code;
        String name;
        String topic;
        boolean isPrivate;
        List<Client> members = new ArrayList<Client>();
        List<DataOutputStream> previews = new ArrayList<DataOutputStream>();
        List<Object[]> history = new ArrayList<Object[]>();

        Room(int code, String name, String topic, boolean isPrivate) {
            this.code = code;
            this.name = name;
            this.topic = topic;
            this.isPrivate = isPrivate;
        }
    }

    private static class Client {
        String nick;
        boolean moderator;
        DataOutputStream out;
    }

    public ChatServer(int port, String moderatorPassword) throws IOException {
        this.serverSocket = new ServerSocket(port);
        this.moderatorPassword = moderatorPassword;
        addRoom(1, "Lobby", "Willkommen im Support-Chat");
        addRoom(2, "Hilfe", "Fragen zur Bedienung");
        addRoom(3, "Tipps", "Tipps und Tricks");
    }

    private void addRoom(int code, String name, String topic) {
        rooms.put(code, new Room(code, name, topic, false));
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Accepts connections on a daemon thread, one thread per connection. */
    public void start() {
        Thread accept = new Thread("chat-accept") {
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        synchronized (sockets) {
                            sockets.add(socket);
                        }
                        Thread t = new Thread("chat-connection") {
                            public void run() {
                                serve(socket);
                            }
                        };
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
    }

    public void close() throws IOException {
        serverSocket.close();
        synchronized (sockets) {
            for (Socket s : sockets)
                s.close();
        }
    }

    /** Sends the ban (13) to the named user. */
    public synchronized boolean ban(String nick) {
        Client c = users.get(nick);
        if (c == null)
            return false;
        try {
            c.out.writeByte(13);
            c.out.flush();
        } catch (IOException e) {
        }
        return true;
    }

    private void serve(Socket socket) {
        Client client = null;
        try {
            socket.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            int first = in.readByte();
            if (first == 10) {
                preview(in, out);
                return;
            }
            String nick = in.readUTF().trim();
            boolean moderator = false;
            if (first == 9) {
                String password = in.readUTF();
                moderator = moderatorPassword != null && moderatorPassword.equals(password);
                if (!moderator) {
                    out.writeBoolean(false);
                    return;
                }
            } else if (first != 0) {
                return;
            }
            synchronized (this) {
                if (nick.length() == 0 || users.containsKey(nick)) {
                    out.writeBoolean(false);
                    return;
                }
                client = new Client();
                client.nick = nick;
                client.moderator = moderator;
                client.out = out;
                users.put(nick, client);
                out.writeBoolean(true);
                writeRooms(out);
            }
            session(client, in);
        } catch (IOException e) {
            // connection ended
        } finally {
            if (client != null)
                logout(client);
            try {
                socket.close();
            } catch (IOException e) {
            }
            synchronized (sockets) {
                sockets.remove(socket);
            }
        }
    }

    private void writeRooms(DataOutputStream out) throws IOException {
        List<Room> open = new ArrayList<Room>();
        for (Room r : rooms.values())
            if (!r.isPrivate)
                open.add(r);
        out.writeInt(open.size());
        for (Room r : open) {
            out.writeInt(r.code);
            out.writeUTF(r.name);
        }
        out.flush();
    }

    private void preview(DataInputStream in, DataOutputStream out) throws IOException {
        Room watched = null;
        try {
            synchronized (this) {
                writeRooms(out);
            }
            while (true) {
                int op = in.readByte();
                if (op == 12)
                    return;
                if (op != 11)
                    return;
                int code = in.readInt();
                synchronized (this) {
                    if (watched != null)
                        watched.previews.remove(out);
                    watched = rooms.get(code);
                    if (watched != null && watched.isPrivate)
                        watched = null;
                    if (watched != null) {
                        for (Object[] m : watched.history)
                            writeMessage(out, (String) m[0], (Byte) m[1], code, (String) m[2]);
                        watched.previews.add(out);
                    }
                }
            }
        } finally {
            synchronized (this) {
                if (watched != null)
                    watched.previews.remove(out);
            }
        }
    }

    private void session(Client client, DataInputStream in) throws IOException {
        while (true) {
            int op = in.readByte();
            switch (op) {
                case 1:
                    join(client, in.readInt());
                    break;
                case 2:
                case 6:
                    leave(client, in.readInt());
                    break;
                case 4: {
                    in.readUTF();
                    byte type = in.readByte();
                    int room = in.readInt();
                    String text = in.readUTF();
                    message(client, type, room, text);
                    break;
                }
                case 5:
                    privateRoom(client, in.readUTF());
                    break;
                case 8:
                    kick(client, in.readUTF());
                    break;
                default:
                    throw new IOException("unknown opcode " + op);
            }
        }
    }

    private synchronized void join(Client client, int code) throws IOException {
        Room room = rooms.get(code);
        DataOutputStream out = client.out;
        if (room == null || room.isPrivate || room.members.size() >= MAX_USERS) {
            out.writeByte(3);
            out.writeBoolean(false);
            out.flush();
            return;
        }
        if (!room.members.contains(client)) {
            send(room, client.nick, (byte) 0, client.nick + " hat den Raum betreten");
            room.members.add(client);
        }
        out.writeByte(3);
        out.writeBoolean(true);
        out.writeInt(room.code);
        out.writeUTF(room.topic);
        out.writeInt(room.members.size() - 1);
        for (Client c : room.members)
            if (c != client)
                out.writeUTF(c.nick);
        out.flush();
    }

    private synchronized void leave(Client client, int code) {
        Room room = rooms.get(code);
        if (room == null || !room.members.remove(client))
            return;
        if (room.isPrivate) {
            // the other side can no longer write into the closed private room
            send(room, client.nick, (byte) 5, client.nick + " hat den privaten Chat verlassen");
            rooms.remove(code);
        } else {
            send(room, client.nick, (byte) 1, client.nick + " hat den Raum verlassen");
        }
    }

    private synchronized void message(Client client, byte type, int code, String text) {
        Room room = rooms.get(code);
        if (room != null && room.members.contains(client))
            send(room, client.nick, type, text);
    }

    private synchronized void privateRoom(Client client, String nick) throws IOException {
        Client other = users.get(nick);
        if (other == null || other == client) {
            writeMessage(client.out, "Chat", (byte) 2, -1, nick + " ist nicht online");
            return;
        }
        Room room = new Room(nextPrivateId++, "", "", true);
        room.members.add(client);
        room.members.add(other);
        rooms.put(room.code, room);
        openPrivate(client, "Privat: " + other.nick, room.code);
        openPrivate(other, "Privat: " + client.nick, room.code);
    }

    private void openPrivate(Client c, String title, int code) {
        try {
            c.out.writeByte(7);
            c.out.writeUTF(title);
            c.out.writeInt(code);
            c.out.flush();
        } catch (IOException e) {
        }
    }

    private synchronized void kick(Client client, String nick) {
        Client other = users.get(nick);
        if (!client.moderator || other == null)
            return;
        try {
            other.out.writeByte(8);
            other.out.flush();
        } catch (IOException e) {
        }
    }

    private synchronized void logout(Client client) {
        users.remove(client.nick);
        for (Room room : new ArrayList<Room>(rooms.values()))
            if (room.members.contains(client))
                leave(client, room.code);
    }

    /** Sends a message to every member and watcher of the room and keeps it in the history. */
    private void send(Room room, String sender, byte type, String text) {
        if (!room.isPrivate) {
            room.history.add(new Object[] { sender, type, text });
            if (room.history.size() > HISTORY)
                room.history.remove(0);
        }
        for (Client c : room.members)
            writeMessage(c.out, sender, type, room.code, text);
        for (DataOutputStream out : room.previews)
            writeMessage(out, sender, type, room.code, text);
    }

    private static void writeMessage(DataOutputStream out, String sender, byte type, int room, String text) {
        try {
            out.writeByte(4);
            out.writeUTF(sender);
            out.writeByte(type);
            out.writeInt(room);
            out.writeUTF(text);
            out.flush();
        } catch (IOException e) {
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7077;
        ChatServer server = new ChatServer(port, args.length > 1 ? args[1] : null);
        server.start();
        System.out.println("Chat server listening on port " + server.getPort());
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null) {
            if (line.startsWith("ban "))
                System.out.println(server.ban(line.substring(4).trim()) ? "banned" : "no such user");
        }
        // keep serving when standard input is closed (e.g. started in the background)
        while (true) {
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
