/*
 * Draws the splash image plus registration text: the status and licence key at the lower left,
 * optional extra lines at x 150, and the version string. updateStatus recomputes the status and
 * rereads the extra lines. It runs in the constructor and again through SplashWindow.refresh. All
 * text is drawn with the owning SplashWindow's shadowed drawText.
 */
package unnamed;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

public class VersionLabel extends JLabel {
    private final SplashWindow owner;
    public String statusText = "";
    /**
     * Stays empty until a registered token is seen; an unregistered result does not reset it.
     */
    public String licenseKey = "";
    public String[] infoLines;
    public int textWidth = -1;
    public int lineHeight = 20;
    
    public VersionLabel(SplashWindow owner, Icon icon) {
        super(icon);
        this.owner = owner;
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        updateStatus();
    }

    public void updateStatus() {
        // The status is registered only when the token passes isValidSerial and also equals the
        // stored mode value.
        boolean b = Globals.imageLoader.isValidSerial(AppSettings.settings.token);
        if (b) {
            b = AppSettings.settings.token.equals(AppSettings.settings.mode);
        }
        if (b == true) {
            statusText = "Registered Version";
            licenseKey = AppSettings.settings.token;
        } else {
            statusText = "Unregistered Version";
        }
        // The extra lines are replaced only when the advi file under data exists, with one array
        // entry per line. A read failure sets them to null, so none are drawn.
        File advi = new File("data", "advi");
        if (advi.exists() == true) {
            Vector v = new Vector();
            try {
                BufferedReader br = new BufferedReader(new FileReader(advi));
                String line = br.readLine();
                while (line != null) {
                    v.add(line);
                    line = br.readLine();
                }
                br.close();
                infoLines = new String[v.size()];
                for (int i = 0; i < infoLines.length; i++) {
                    infoLines[i] = v.get(i).toString();
                }
            } catch (Exception ex) {
                infoLines = null;
            }
        }
    }

    public void paintComponent(Graphics graphics) {
        Graphics2D g2 = (Graphics2D)graphics;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        super.paintComponent(g2);
        // Text width and line height are measured once, on the first paint; until then lineHeight
        // stays 20.
        if (this.textWidth < 0) {
            FontMetrics metrics = getFontMetrics(graphics.getFont());
            textWidth = Math.max(metrics.stringWidth(statusText), 
                                 metrics.stringWidth(licenseKey));
            lineHeight = metrics.getHeight();
        }
        g2.setColor(Color.black);
        // Render registration status.
        if (FeatureFlags.isDemoVersion() == true) {
            // Baselines count upward from 15 pixels above the bottom. With height 283 and
            // lineHeight 20, the status line sits at 208 and the key at 228. A demo build draws a
            // single line at 228.
            SplashWindow.drawText(owner, g2, "Demoversion", 9, getHeight() - 15 - (lineHeight * 2));
        } else {
            SplashWindow.drawText(owner, g2, statusText, 9, getHeight() - 15 - (lineHeight * 3));
            SplashWindow.drawText(owner, g2, licenseKey, 9, getHeight() - 15 - (lineHeight * 2));
        }
        if (infoLines != null) {
            for (int i = 0; i < infoLines.length; i++) {
                SplashWindow.drawText(owner, g2, infoLines[i], 150, getHeight() - 15 - (lineHeight * (3-i)));
            }
        }
        RenderingSupport.drawVersionString(g2, 108, 175);
    }
}
