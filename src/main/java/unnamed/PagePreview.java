/*
 * Shows a snapshot of the current page's project settings view, painted into a translucent
 * offscreen image sized from two ints of that bag. The owning editor is used only to pick between
 * drawing its overlay image, while it runs, and a plain border. Unlike ContentPreview, it does not
 * hide a marker while painting. debugMode is cleared during the snapshot and set to true
 * afterwards.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;

import java.awt.Transparency;
import javax.swing.JComponent;
import javax.swing.UIManager;

public class PagePreview extends JComponent {
    private Image image = null;
    private final RegionEditor owner;

    public void refreshImage() {
        AppSettings2.debugMode = false;
        // The bag comes from the current page's project, not from the owner, so refreshImage
        // reflects whichever page is current when it is called.
        PropertyBag tempBag = Session.documents.getCurrentPageObject().getProject().settings;
        image = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage(tempBag.getInt(IdConstants.code7), tempBag.getInt(IdConstants.code8), Transparency.TRANSLUCENT);
        tempBag.view.paint(image.getGraphics());
        AppSettings2.debugMode = true;
        repaint();
    }

    public void paint(Graphics g) {
        if (image != null) {
            g.drawImage(image, 0, 0, this);
        }
    
        if (RegionEditor.isRunning(owner)) {
            g.drawImage(RegionEditor.getOverlay(owner).image, RegionEditor.getOverlay(owner).getX(), RegionEditor.getOverlay(owner).getY(),
                      RegionEditor.getOverlay(owner).getWidth(), RegionEditor.getOverlay(owner).getHeight(), this);
        } else {
            g.setColor(UIManager.getColor("controlDkShadow"));
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            super.paint(g);
        }
    }

    public PagePreview(RegionEditor u) {
        owner = u;
    }
}
