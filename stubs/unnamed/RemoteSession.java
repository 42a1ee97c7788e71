// Stand-in for the joining side of the remote-desktop library the studio shipped with (not to be had): opens the TCP
// connection to the host and reports its state in ConnectDialog's status strip; no screen is shared.
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.swing.SwingUtilities;

public class RemoteSession {
    public boolean running;
    private Socket socket;

    /**
     * Connects on its own thread; the strip shows the host once connected and goes away when the
     * connection fails or ends.
     */
    public void connect(final String host, final int port) {
        running = true;
        socket = new Socket();
        final Socket connection = socket;
        Thread thread = new Thread("remote session") {
            public void run() {
                try {
                    connection.connect(new InetSocketAddress(host, port), 10000);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ConnectDialog.setStatus(host);
                        }
                    });
                    InputStream in = connection.getInputStream();
                    while (in.read() >= 0)
                        ;
                } catch (IOException e) {
                    // refused, closed by the host or by disconnect()
                }
                if (running && connection == socket)
                    end();
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    public void disconnect() {
        end();
    }

    private void end() {
        running = false;
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ConnectDialog.hideStatus();
            }
        });
    }
}
