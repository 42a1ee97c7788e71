/*
 * Sets up shared application state and draws itself through an offscreen buffer. The first
 * instance built registers itself as AppState.currentTool and creates the page loader, the menu
 * object and a fixed lookup table. applyState and refreshData then drive pages through
 * AppState.mainWindow, so they depend on that first construction having run. Each repaint renders
 * the whole panel into a cached image and copies only the clipped region to the screen. The other
 * methods build a local preview URL, load images through the toolkit and hand URLs to
 * SystemLauncher for a browser.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;

public class AppPanel extends Panel implements IntegerConstants
{

  /**
   * Buffer reused between repaints and replaced only when the panel's width or height changes;
   * offscreenGraphics is always recreated with it, so it draws into the current buffer.
   */
  private Image offscreenImage = null;
  private Graphics offscreenGraphics = null;
  /**
   * Region being repainted, recomputed on every update call.
   */
  private Rectangle clipRect;
  /**
   * Built on the first getPreviewUrl call and cached after that.
   */
  private URL previewUrl = null;

  /**
   * The flag is stored on every call, but a page is opened only when the index differs from
   * AppState.selectedIndex; with selectedIndex 4, applyState(4, true) only sets showGrid.
   */
  public void applyState(int index, boolean flag)
  {
    AppState.showGrid = flag;
    if (index == AppState.selectedIndex) return;
    AppState.mainWindow.openPage(index);
  }

  public AppPanel()
  {
    // With a null layout, any child added to this panel must be placed with explicit bounds.
    setLayout(null);
    // Only the first panel takes over AppState; a later one leaves the running player alone.
    if (AppState.currentTool != null) return;
    AppState.currentTool = this;
    AppState.mainWindow = new PageLoader();
    AppState.settings = new AboutMenu();
    // Capacity 100 covers the 94 fixed pairs put below, and many keys share the same value.
    AppState.cache = new Hashtable(100);
    AppState.cache.put(VALUE_1, ALT_VALUE_0);
    AppState.cache.put(VALUE_2, ALT_VALUE_0);
    AppState.cache.put(VALUE_3, ALT_VALUE_1);
    AppState.cache.put(VALUE_4, ALT_VALUE_2);
    AppState.cache.put(VALUE_5, ALT_VALUE_2);
    AppState.cache.put(VALUE_6, ALT_VALUE_2);
    AppState.cache.put(VALUE_7, ALT_VALUE_2);
    AppState.cache.put(VALUE_8, ALT_VALUE_2);
    AppState.cache.put(VALUE_9, ALT_VALUE_2);
    AppState.cache.put(VALUE_10, ALT_VALUE_2);
    AppState.cache.put(VALUE_11, ALT_VALUE_3);
    AppState.cache.put(VALUE_12, ALT_VALUE_8);
    AppState.cache.put(VALUE_13, ALT_VALUE_8);
    AppState.cache.put(VALUE_14, ALT_VALUE_8);
    AppState.cache.put(VALUE_15, ALT_VALUE_3);
    AppState.cache.put(VALUE_16, ALT_VALUE_1);
    AppState.cache.put(VALUE_17, ALT_VALUE_3);
    AppState.cache.put(VALUE_18, ALT_VALUE_9);
    AppState.cache.put(VALUE_19, ALT_VALUE_2);
    AppState.cache.put(VALUE_20, ALT_VALUE_3);
    AppState.cache.put(VALUE_21, ALT_VALUE_2);
    AppState.cache.put(VALUE_22, ALT_VALUE_5);
    AppState.cache.put(VALUE_23, ALT_VALUE_7);
    AppState.cache.put(VALUE_24, ALT_VALUE_2);
    AppState.cache.put(VALUE_25, ALT_VALUE_2);
    AppState.cache.put(VALUE_26, ALT_VALUE_2);
    AppState.cache.put(VALUE_27, ALT_VALUE_2);
    AppState.cache.put(VALUE_28, ALT_VALUE_3);
    AppState.cache.put(VALUE_29, ALT_VALUE_2);
    AppState.cache.put(VALUE_30, ALT_VALUE_2);
    AppState.cache.put(VALUE_31, ALT_VALUE_1);
    AppState.cache.put(VALUE_32, ALT_VALUE_2);
    AppState.cache.put(VALUE_33, ALT_VALUE_7);
    AppState.cache.put(VALUE_34, ALT_VALUE_7);
    AppState.cache.put(VALUE_35, ALT_VALUE_7);
    AppState.cache.put(VALUE_36, ALT_VALUE_8);
    AppState.cache.put(VALUE_37, ALT_VALUE_3);
    AppState.cache.put(VALUE_38, ALT_VALUE_10);
    AppState.cache.put(VALUE_39, ALT_VALUE_2);
    AppState.cache.put(VALUE_40, ALT_VALUE_2);
    AppState.cache.put(VALUE_41, ALT_VALUE_2);
    AppState.cache.put(VALUE_42, ALT_VALUE_2);
    AppState.cache.put(VALUE_43, ALT_VALUE_2);
    AppState.cache.put(VALUE_44, ALT_VALUE_8);
    AppState.cache.put(VALUE_45, ALT_VALUE_8);
    AppState.cache.put(VALUE_46, ALT_VALUE_8);
    AppState.cache.put(VALUE_47, ALT_VALUE_8);
    AppState.cache.put(VALUE_48, ALT_VALUE_8);
    AppState.cache.put(VALUE_49, ALT_VALUE_8);
    AppState.cache.put(VALUE_50, ALT_VALUE_8);
    AppState.cache.put(VALUE_51, ALT_VALUE_2);
    AppState.cache.put(VALUE_52, ALT_VALUE_2);
    AppState.cache.put(VALUE_53, ALT_VALUE_2);
    AppState.cache.put(VALUE_54, ALT_VALUE_2);
    AppState.cache.put(VALUE_55, ALT_VALUE_7);
    AppState.cache.put(VALUE_56, ALT_VALUE_2);
    AppState.cache.put(VALUE_57, ALT_VALUE_1);
    AppState.cache.put(VALUE_58, ALT_VALUE_2);
    AppState.cache.put(VALUE_59, ALT_VALUE_7);
    AppState.cache.put(VALUE_60, ALT_VALUE_7);
    AppState.cache.put(VALUE_61, ALT_VALUE_7);
    AppState.cache.put(VALUE_62, ALT_VALUE_7);
    AppState.cache.put(VALUE_63, ALT_VALUE_3);
    AppState.cache.put(VALUE_64, ALT_VALUE_3);
    AppState.cache.put(VALUE_65, ALT_VALUE_1);
    AppState.cache.put(VALUE_66, ALT_VALUE_7);
    AppState.cache.put(VALUE_67, ALT_VALUE_0);
    AppState.cache.put(VALUE_68, ALT_VALUE_6);
    AppState.cache.put(VALUE_69, ALT_VALUE_8);
    AppState.cache.put(VALUE_70, ALT_VALUE_8);
    AppState.cache.put(VALUE_71, ALT_VALUE_8);
    AppState.cache.put(VALUE_72, ALT_VALUE_11);
    AppState.cache.put(VALUE_73, ALT_VALUE_0);
    AppState.cache.put(VALUE_74, ALT_VALUE_1);
    AppState.cache.put(VALUE_75, ALT_VALUE_1);
    AppState.cache.put(VALUE_76, ALT_VALUE_2);
    AppState.cache.put(VALUE_77, ALT_VALUE_7);
    AppState.cache.put(VALUE_78, ALT_VALUE_2);
    AppState.cache.put(VALUE_79, ALT_VALUE_4);
    AppState.cache.put(VALUE_80, ALT_VALUE_7);
    AppState.cache.put(VALUE_81, ALT_VALUE_1);
    AppState.cache.put(VALUE_82, ALT_VALUE_7);
    AppState.cache.put(VALUE_83, ALT_VALUE_12);
    AppState.cache.put(VALUE_84, ALT_VALUE_1);
    AppState.cache.put(VALUE_85, ALT_VALUE_1);
    AppState.cache.put(VALUE_86, ALT_VALUE_13);
    AppState.cache.put(VALUE_87, ALT_VALUE_14);
    AppState.cache.put(VALUE_88, ALT_VALUE_2);
    AppState.cache.put(VALUE_89, ALT_VALUE_2);
    AppState.cache.put(VALUE_90, ALT_VALUE_15);
    AppState.cache.put(VALUE_91, ALT_VALUE_2);
    AppState.cache.put(VALUE_92, ALT_VALUE_15);
    AppState.cache.put(VALUE_93, ALT_VALUE_15);
    AppState.cache.put(VALUE_94, ALT_VALUE_2);
  }

  public void refreshData()
  {
    // Data is reloaded before the page at AppState.counter is reopened, so the reopened page is
    // built from the fresh data.
    AppState.mainWindow.loadData();
    AppState.mainWindow.openPage(AppState.counter);
  }

  /**
   * Overrides AWT's update, which clears the background before painting, so the screen changes
   * only through the single image copy at the end.
   */
  public void update(Graphics g)
  {
    Dimension d = getSize();
    clipRect = g.getClipBounds();
    // A null clip means the whole panel is to be repainted.
    if (clipRect == null)
    {
      clipRect = new Rectangle(0, 0, d.width, d.height);
    }
    if ((offscreenImage == null) || (offscreenImage.getWidth(this) != d.width) || (offscreenImage.getHeight(this) != d.height))
    {
      // Math.max keeps the buffer at least 1 by 1 while the panel still has zero width or height.
      offscreenImage = createImage(Math.max(1, d.width), Math.max(1, d.height));
      offscreenGraphics = offscreenImage.getGraphics();
    }
    // paint renders the full panel into the buffer; the copy then uses the same rectangle as
    // source and destination, so a clip of x 10, y 20, width 30, height 40 copies exactly the area
    // from (10,20) to (40,60).
    paint(offscreenGraphics);
    g.drawImage(offscreenImage, clipRect.x, clipRect.y, clipRect.x + clipRect.width, clipRect.y + clipRect.height, clipRect.x, clipRect.y, clipRect.x + clipRect.width, clipRect.y + clipRect.height, this);
  }

  public URL getPreviewUrl()
  {
    // Points at the file prev inside the wrk directory, resolved against the working directory. If
    // the conversion throws, the stack trace is printed, null is returned, and the next call tries
    // again because the field is still null.
    if (previewUrl == null)
    {
      try
      {
        previewUrl = new File("wrk", "prev").toURL();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return previewUrl;
  }

  public Image loadImage(URL url)
  {
    // Toolkit images load asynchronously, so the returned image may not be fully loaded yet.
    return getToolkit().createImage(url);
  }

  public void openUrl(URL url)
  {
    // The browser receives the URL in its external-form string.
    SystemLauncher.openBrowser(url.toExternalForm());
  }

}
