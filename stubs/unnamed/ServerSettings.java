// Stand-in for the hosting side of the remote-desktop library the studio shipped with (not to be had): listens on the
// TCP port and reports each client that connects to IpAddressDialog's counter; no screen is shared.
package unnamed;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class ServerSettings {
    public boolean configured;
    private ServerSocket server;
    private Vector clients = new Vector();

    /**
     * Starts listening on the port; a port that can't be opened leaves the settings unconfigured.
     */
    public void configure(int port, IpAddressDialog dialog) {
        try {
            server = new ServerSocket(port);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        configured = true;
        final ServerSocket listening = server;
        Thread thread = new Thread("remote session host") {
            public void run() {
                try {
                    while (true) {
                        final Socket client = listening.accept();
                        clients.add(client);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                IpAddressDialog.setMessage(client.getInetAddress().getHostAddress());
                                IpAddressDialog.incrementCounter();
                            }
                        });
                    }
                } catch (IOException e) {
                    // closed by apply()
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Stops hosting: closes the port and every client's connection and takes the counter away.
     */
    public void apply() {
        configured = false;
        try {
            if (server != null)
                server.close();
            for (int i = 0; i < clients.size(); i++)
                ((Socket)clients.get(i)).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        clients.clear();
        IpAddressDialog.hideCounter();
    }
}
