/*
 * Reads title and message pairs from the "#start ftp_msg" text section once, at construction, and
 * serves them by index. Each line up to the "#end ftp_msg" marker becomes one entry, so the
 * indexes follow line order.
 */
package unnamed;

import java.io.BufferedReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class FtpMessages {
    private Vector messages;

    public FtpMessages() {
        messages = new Vector();
        try {
            BufferedReader r = ServiceRegistry.resourceLoader.openResource("#start ftp_msg");
            String s = r.readLine();
            while (!s.equals("#end ftp_msg")) {
                StringTokenizer st = new StringTokenizer(s, "|");
                // The first field becomes the title, with each '#' turned into a line break; the
                // second is the message, and any further fields are ignored.
                String[] theStrings = new String[]{
                        st.nextToken().replace('#', '\n'),
                        st.nextToken()
                };
                messages.addElement(theStrings);
                s = r.readLine();
            }
            r.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTitle(int index) {
        return ((String[]) messages.elementAt(index))[0];
    }

    public String getMessage(int index) {
        return ((String[]) messages.elementAt(index))[1];
    }
}
