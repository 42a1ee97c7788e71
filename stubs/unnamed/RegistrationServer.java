// Stand-in for the vendor's online registration server (not to be had), which RegistrationDialog2
// posts the address lines to: a small HTTP server that reads the post and always refuses, answering
// "failed" gzip-compressed as the dialog reads it. Start: java -cp target/classes unnamed.RegistrationServer PORT
// and point the studio at it with -Dregistration.url=http://127.0.0.1:PORT/
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class RegistrationServer {

    private final HttpServer server;

    /** The address lines of the last post, in the order the dialog sent them. */
    public volatile List<String> lastPost = new ArrayList<String>();

    /** Listens on 127.0.0.1 at the given port (0 picks a free one); call start(). */
    public RegistrationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::refuse);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void refuse(HttpExchange exchange) throws IOException {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), "ISO-8859-1"));
        for (String line = reader.readLine(); line != null; line = reader.readLine())
            lines.add(line);
        reader.close();
        lastPost = lines;
        System.out.println("registration refused: " + lines);

        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = new GZIPOutputStream(exchange.getResponseBody());
        out.write("failed\n".getBytes("ISO-8859-1"));
        out.close();
    }

    public static void main(String[] args) throws IOException {
        RegistrationServer s = new RegistrationServer(Integer.parseInt(args[0]));
        s.start();
        System.out.println("registration stand-in on http://127.0.0.1:" + s.getPort() + "/ (always refuses)");
    }
}
