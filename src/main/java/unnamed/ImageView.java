/*
 * View panel that shows a bitmap taken from a file path stored in its settings under code84. If no
 * image is passed in, a daemon thread loads the file, retrying in the wrk directory by file name.
 * It waits for the image with a MediaTracker, copies it into a translucent compatible image and
 * scales it to the settings' width and height through the ImagePainter. Bounds changes rescale
 * through the same painter, and resizeToImage records its size change as an undoable ScaleEdit.
 * loadFrom and setFile swap the image and update both the settings path and the document item's
 * name.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;

public class ImageView extends ViewPanel {
    public BufferedImage image;
    private ImagePainter painter;
    private String filePath;
    private Rectangle dirtyBounds;

    /**
     * Static accessor the loader thread uses to read the current path.
     */
    public static String getFilePath(ImageView iv) {
        return iv.filePath;
    }

    public ImageView(PropertyBag properties, BufferedImage image) {
        super(properties);
        this.painter = new ImagePainter(this);
        this.filePath = properties.getString(IdConstants.code84);
        this.image = image;
        // Loading starts only when no image was passed in and a path exists.
        this.loadImageAsync();
        ComponentDropHandler.create(this, this);
        this.dirtyBounds = new Rectangle();
    }

    @Override
    public void onBoundsChanged(Rectangle bounds) {
        // Rescales the image to the new size; nothing happens while the image is still null.
        ImageView.paintImageAt(this, bounds.width, bounds.height);
    }

    /**
     * Uses the entry's already-loaded image directly, so no loader thread starts; the old image is
     * flushed first.
     */
    public void loadFrom(ImageEntry entry) {
        if (this.image != null) {
            this.image.flush();
        }
        this.image = entry.original;
        this.filePath = entry.file.getPath();
        this.settings.put(IdConstants.code84, this.filePath);
        this.settings.syncBounds();
        this.settings.refresh();
        // The document item is renamed to the bare file name, so a path such as img/a.png names it
        // a.png.
        Session.documents.setItemName(this.settings.getRef(IdConstants.code1).toString(), new File(this.filePath).getName());
    }

    public void setFile(String path) {
        if (this.image != null) {
            this.image.flush();
        }
        // Clearing the image lets loadImageAsync pass its null check and start a new load.
        this.image = null;
        this.filePath = path;
        this.settings.put(IdConstants.code84, this.filePath);
        this.settings.syncBounds();
        this.loadImageAsync();
        Session.documents.setItemName(this.settings.getRef(IdConstants.code1).toString(), new File(this.filePath).getName());
    }

    private void loadImageAsync() {
        if (this.image == null && this.filePath != null) {
            Thread thread = new Thread(){

                @Override
                public void run() {
                    Image loadedImage = null;
                    // The path is read when the thread runs, not when the thread is created.
                    String path = ImageView.getFilePath(ImageView.this);
                    File file = new File(path);
                    boolean isWorkDir = false;
                    // fall back to the work directory
                    if (!file.exists()) {
                        // Example: a missing /x/y/pic.png is retried as wrk/pic.png, relative to
                        // the working directory.
                        file = new File("wrk", file.getName());
                        isWorkDir = true;
                    }
                    if (file.exists()) {
                        if (isWorkDir) {
                            // Only the settings receive the fallback path; filePath keeps the
                            // original one.
                            ImageView.this.settings.put(IdConstants.code84, file.getPath());
                        }
                        // Toolkit images load lazily, so the MediaTracker wait below is needed
                        // before width and height are known.
                        loadedImage = ImageView.this.getToolkit().createImage(file.getPath());
                    }
                    if (loadedImage != null) {
                        MediaTracker tracker = new MediaTracker(ImageView.this);
                        try {
                            tracker.addImage(loadedImage, 0);
                            // Blocks this background thread until loading ends; if the wait is
                            // interrupted, the image stays unloaded.
                            tracker.waitForID(0);
                            // The translucent compatible copy keeps any alpha channel, and is then
                            // scaled to the width and height stored in the settings.
                            ImageView.this.image = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage(loadedImage.getWidth(null), loadedImage.getHeight(null), Transparency.TRANSLUCENT);
                            Graphics g = ImageView.this.image.getGraphics();
                            g.drawImage(loadedImage, 0, 0, null);
                            g.dispose();
                            ImageView.paintImageAt(ImageView.this, ImageView.this.settings.getInt(IdConstants.code7), ImageView.this.settings.getInt(IdConstants.code8));
                            ImageView.this.settings.refresh();
                            loadedImage.flush();
                        }
                        catch (InterruptedException e) {
                        }
                    }
                }
            };
            // As a daemon, a pending load does not keep the JVM running.
            thread.setDaemon(true);
            thread.start();
        }
    }

    public void resizeToImage() {
        if (this.image != null) {
            // Old bounds are captured before the new width and height are written, and new bounds
            // after syncBounds, so the ScaleEdit holds both for undo and redo.
            ElementList3 elements1 = new ElementList3(1);
            elements1.add(this.settings);
            RectangleList rects1 = new RectangleList(1);
            rects1.add(this.settings.getBounds());
            this.settings.putInt(IdConstants.code7, this.image.getWidth(this));
            this.settings.putInt(IdConstants.code8, this.image.getHeight(this));
            this.settings.syncBounds();
            this.settings.refresh();
            RectangleList rects2 = new RectangleList(1);
            rects2.add(this.settings.getBounds());
            Session.documents.getCurrentPageObject().recordEdit(new ScaleEdit(elements1, rects1, rects2));
            AppSettings2.workspace.loadSizeFromItem();
        }
    }

    public void drawContent(Graphics2D g) {
        this.paintBackground(g);
        this.paintLabel(g);
        this.painter.draw(g);
        this.paintBorder(g, this.getWidth(), this.getHeight());
    }

    private void paintImage(int width, int height) {
        if (this.image != null) {
            this.painter.scale(this.image, width, height);
        }
    }

    public static void paintImageAt(ImageView imageView, int width, int height) {
        imageView.paintImage(width, height);
    }

    @Override
    public void onChildChanged(int x, int y, Component child) {
        // The image context menu opens at x, y over the child, or over this view when child is
        // null.
        ImageContextMenu.forTarget(this).show(child == null ? this : child, x, y);
    }

    @Override
    public void dispose(boolean fullDispose) {
        // Drops the bitmap, clears the painter and forgets the path before the base dispose runs.
        if (this.image != null) {
            this.image.flush();
            this.image = null;
        }
        this.painter.clear();
        this.filePath = null;
        super.dispose(fullDispose);
    }
}
