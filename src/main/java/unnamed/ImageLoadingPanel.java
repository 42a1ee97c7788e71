package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.File;

/**
 * <p>A panel that renders an image held by its <code>TextLayoutElement</code>.
 * If the image is not already loaded, it is loaded on a background thread
 * after the first draw.</p>
 */
public class ImageLoadingPanel extends PaintablePanel
                               implements Runnable {

  /**
   * Makes sure the background load starts only once, on the first paint with no image; it is never
   * reset.
   */
  private boolean loadRequested = false;
  public boolean loading = false;
  public boolean loadFailed = false;

  /**
   * Constructs a new <code>ImageLoadingPanel</code> with the given <code>TextLayoutElement</code>.
   */
  public ImageLoadingPanel(TextLayoutElement ce) {
    super(ce);
  }

  /**
   * Creates and starts a <code>Thread</code> via the <code>Runnable</code>
   * interface to load the source image for this panel.
   */
  public void startLoading() {
    Thread t = new Thread(this);
    t.setPriority(Thread.MIN_PRIORITY);
    // Daemon thread at lowest priority, so loading does not keep the JVM alive or compete with the
    // UI thread.
    t.setDaemon(true);
    t.start();
  }

  /**
   * Returns the image file path.
   */
  public String getFilePath() {
    String s = context.getString(IntegerConstants.VALUE_84);
    return s;
  }

  /**
   * Loads the source image for this panel and records whether loading failed.
   */
  public void run() {
    loading = true;
    String path = getFilePath();
    // A null or empty path skips loading; loadFailed stays false and later paints draw no image.
    if ((path != null) && (path.length() > 0)) {
      try {
        context.image = AppState.mainWindow.loadImage(path, 
                                         this, 
                                         (context.getStyle(IntegerConstants.VALUE_1).type == 5));
        // Negative width or height means the image dimensions are not available, which counts as a
        // failed load.
        loadFailed = ((context.image == null) || (context.image.getWidth(null) < 0) || (context.image.getHeight(null) < 0));
        context.refresh();
      } catch (Exception e) {
        // Exceptions are only printed; loading is still cleared below but loadFailed keeps its
        // previous value.
        e.printStackTrace();
      }
    }
    loading = false;
  }

  /**
   * <p>Draws this panel's gradient, background image, and bevel, or a
   * placeholder if the image could not be loaded.</p>
   */
  public void paintContent(Graphics g) {
    Dimension size = getSize();
    paintGradient(g, 0, 0, size.width, size.height);
    paintBackgroundImage(g, 0, 0, size.width, size.height);
    // Failure placeholder: white fill, a framed red cross and the image's file name.
    if (loadFailed) {
      g.setColor(Color.white);
      g.fillRect(0, 0, size.width, size.height);
      g.setColor(Color.gray);
      g.drawRect(2, 3, 17, 16);
      g.setColor(Color.black);
      g.drawRect(1, 2, 17, 16);
      g.drawString(new File(getFilePath()).getName(), 22, 15);
      g.setColor(Color.red.darker());
      g.drawLine(5, 5, 16, 16);
      g.drawLine(16, 5, 5, 16);
      g.setColor(Color.red);
      g.drawLine(4, 5, 15, 16);
      g.drawLine(15, 5, 4, 16);
    }
    else if (context.image != null)
      g.drawImage(context.image, 0, 0, size.width, size.height, this);
    else if (!loadRequested) {
      loadRequested = true;
      startLoading();
    }
    paintBevel(g, size.width, size.height);
  }

  /**
   * Releases the source image object when the setting's position is negative.
   */
  public void onPrepare() {
    // Flushing frees the image's cached pixel data; the image object stays assigned and can be
    // reloaded on the next draw.
    if ((context.getStyle(IntegerConstants.VALUE_1).extra < 0) && (context.image != null))
      context.image.flush();
  }
}
