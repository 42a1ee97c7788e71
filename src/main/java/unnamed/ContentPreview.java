/*
 * Paints the owner's property-bag view into an offscreen image sized from two ints of that bag,
 * and shows the image. While the editor runs, the owner's overlay image is drawn on top at its own
 * position and size; otherwise a border is drawn. Nothing is drawn underneath until refreshImage
 * has run once. AppSettings2.debugMode is cleared while the snapshot is painted and set to true
 * afterwards, whatever it was before.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class ContentPreview extends JComponent {
    private Image image = null;
    private final RegionEditor owner;

    public void refreshImage() {
        AppSettings2.debugMode = false;
    
        // 3 is the value of Transparency.TRANSLUCENT, the mode PagePreview names explicitly.
        image = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage(
            RegionEditor.getPropertyBag(owner).getInt(IdConstants.code7),
            RegionEditor.getPropertyBag(owner).getInt(IdConstants.code8),
            3
        );
    
        // the marker is switched off while the snapshot is painted
        boolean wasActive = RegionEditor.getMarker(owner).visible;
        // The marker is hidden and restored only when it was visible to begin with. If painting
        // throws, the marker stays off and debugMode stays false.
        if (wasActive) {
            RegionEditor.getMarker(owner).setActive(false);
        }
    
        RegionEditor.getPropertyBag(owner).view.paint(image.getGraphics());
    
        if (wasActive) {
            RegionEditor.getMarker(owner).setActive(true);
        }
    
        AppSettings2.debugMode = true;
        repaint();
    }

    public void paint(Graphics g) {
        if (image != null) {
            g.drawImage(image, 0, 0, this);
        }
    
        if (RegionEditor.isRunning(owner)) {
            g.drawImage(
                RegionEditor.getOverlay(owner).image,
                RegionEditor.getOverlay(owner).getX(), RegionEditor.getOverlay(owner).getY(),
                RegionEditor.getOverlay(owner).getWidth(), RegionEditor.getOverlay(owner).getHeight(),
                this
            );
        } else {
            // The border uses the look-and-feel dark shadow color and is drawn only when the
            // editor is not running; super.paint then paints any children.
            g.setColor(UIManager.getColor("controlDkShadow"));
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            super.paint(g);
        }
    }

    public ContentPreview(RegionEditor u) {
        owner = u;
    }
}
