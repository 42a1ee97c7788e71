/*
 * Loads an image file into a translucent buffer compatible with the main window's graphics
 * configuration, and keeps a copy scaled to fit a square. load must run before scale, since scale
 * reads width, height and original; load also resets scaleSize so the next scale recomputes. Both
 * wait on a MediaTracker bound to the given component, ID 0 for the file and ID 1 for the scaled
 * image. Both swallow any exception, leaving whatever fields were set so far.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;

public class ImageEntry
{

    public BufferedImage original;
    public BufferedImage scaled;
    public File file;
    public int offsetX;
    public int offsetY;
    public int width;
    public int height;
    /**
     * Last size given to scale; 0 after construction or load, so any positive size recomputes.
     */
    private int scaleSize;
    public String description;
    private Component component;
    private MediaTracker tracker;

    /**
     * Two entries are equal when their files are equal; images and description play no part.
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof ImageEntry)
            return ((ImageEntry)obj).file.equals(file);
        else
            return false;
    }

    public void load()
    {
        try
        {
            scaleSize = 0;
            Image image = Toolkit.getDefaultToolkit().createImage(file.getPath());
            tracker.addImage(image, 0);
            tracker.waitForID(0);
            width = image.getWidth(component);
            height = image.getHeight(component);
            original = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
            Graphics g = original.getGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
            // For example "640x480 px - " followed by the file size text.
            description = (new StringBuffer()).append(width).append("x").append(height).append(" px - ").append(Globals.treeModels.getFileSizeText(file)).toString();
        }
        catch(Exception e) { }
    }

    // Scales the image to fit a square of the given size and centres it there.
    public void scale(int i)
    {
        // A repeat call with the same size returns at once and keeps the current scaled image and
        // offsets.
        if(scaleSize != i)
        {
            scaleSize = i;
            try
            {
                scaled = null;
                // An image that already fits is not scaled; scaled then refers to the same buffer
                // as original.
                if(width <= i && height <= i)
                {
                    scaled = original;
                } else
                {
                    Image image;
                    // The longer side is scaled to the target and the other keeps the aspect ratio,
                    // at least one pixel; for example, 800x400 at 200 gives 200x100.
                    if(width > height)
                        image = original.getScaledInstance(Math.min(width, i), Math.max(1, height * Math.min(width, i) / width), Image.SCALE_FAST);
                    else
                        image = original.getScaledInstance(Math.max(1, width * Math.min(height, i) / height), Math.min(height, i), Image.SCALE_FAST);
                    tracker.addImage(image, 1);
                    tracker.waitForID(1);
                    scaled = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage(image.getWidth(null), image.getHeight(null), Transparency.TRANSLUCENT);
                    Graphics g = scaled.getGraphics();
                    g.drawImage(image, 0, 0, null);
                    g.dispose();
                }
                // Centres the image in the square: 200x100 in a 200 square gives offsetX 0 and
                // offsetY 50.
                offsetX = (i - scaled.getWidth(component)) / 2;
                offsetY = (i - scaled.getHeight(component)) / 2;
            }
            catch(Exception e) { }
        }
    }

    public void flush()
    {
        if(original != null)
            original.flush();
        if(scaled != null)
            scaled.flush();
    }

    public ImageEntry(File file1, Component component1)
    {
        scaleSize = 0;
        file = file1;
        component = component1;
        // The tracker needs a component, so the one given here is used for every load and scale.
        tracker = new MediaTracker(component);
    }
}
