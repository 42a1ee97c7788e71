import java.applet.Applet;
import java.awt.BorderLayout;
import java.net.URL;

import unnamed.AppPanel;

/**
 * The player's applet, named by an exported app.html (code="Start.class" archive="xengine.jar"):
 * shows the site of its code base, the export folder.
 */
public class Start extends Applet {

    private AppPanel panel;

    public void init() {
        setLayout(new BorderLayout());
        panel = new AppPanel() {
            public URL getPreviewUrl() {
                // The code base is the export folder, so previews are read from there.
                return getCodeBase();
            }
        };
        add(panel, BorderLayout.CENTER);
    }

    public void start() {
        // Runs on every applet start, so the data is read again on return to the page.
        panel.refreshData();
    }

    /**
     * Called by the exported scripts/<id>_size.html pages: shows the page with that id.
     */
    public void showPage(int id) {
        panel.applyState(id, false);
    }
}
