// Stand-in for the browser launcher library the studio shipped with (not to be had): hands the address on to java.awt.Desktop.
package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class BrowserLauncher {

    /**
     * Opens a URL (mailto: in the mail program) or, for an address without a scheme, a file path
     * in the default browser.
     */
    public static void open(String address) throws IOException {
        if (!Desktop.isDesktopSupported()) {
            throw new IOException("No browser can be started on this system");
        }
        URI uri;
        int colon = address.indexOf(':');
        try {
            if (colon <= 1) {
                uri = new File(address).toURI();
            } else {
                try {
                    uri = new URI(address);
                } catch (URISyntaxException e) {
                    // spaces and the like, as typed into a mail link: quote them
                    uri = new URI(address.substring(0, colon), address.substring(colon + 1), null);
                }
            }
        } catch (URISyntaxException e) {
            throw new IOException(e.getMessage());
        }
        try {
            if (uri.getScheme().equals("mailto")) {
                Desktop.getDesktop().mail(uri);
            } else {
                Desktop.getDesktop().browse(uri);
            }
        } catch (UnsupportedOperationException e) {
            throw new IOException(e.getMessage());
        }
    }
}
