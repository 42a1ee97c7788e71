/*
 * Polls on a daemon thread about every 64 ms and pushes the rectangle stored by setBounds onto the
 * target when the target's position or size fields differ from it. A size change reloads the
 * component's style and recomputes its bounds, while a pure move only relocates the component.
 * stopWatching ends the loop.
 */
package unnamed;

import java.awt.Rectangle;

public class BoundsWatcher extends Thread
  implements IntegerConstants
{
  private Rectangle bounds;
  private TextLayoutElement target;

  private boolean running = true;

  public BoundsWatcher(TextLayoutElement target)
  {
    setDaemon(true);
    this.target = target;
    bounds = this.target.getBounds();
  }

  public void setBounds(int x, int y, int width, int height)
  {
    synchronized(bounds)
    {
      bounds.setBounds(x, y, width, height);
    }
  }

  public void stopWatching()
  {
    running = false;
  }

  public void run()
  {
    while(running)
    {
      try
      {
        sleep(64);
      } catch(Exception x) {}

      int oldX = target.getInt(VALUE_4);
      int oldY = target.getInt(VALUE_5);
      int oldWidth = target.getInt(VALUE_7);
      int oldHeight = target.getInt(VALUE_8);

      boolean isResize = (oldWidth != bounds.width) || (oldHeight != bounds.height);

      // running is checked again after the sleep, so a stop requested during the sleep skips this
      // update.
      if(running && ((oldX != bounds.x) || (oldY != bounds.y) || isResize))
      {
        target.setBounds(bounds);

        if(isResize)
        {
          target.component.loadStyle();
          target.updateBounds();
        }
        else
        {
          target.component.setLocation(bounds.x, bounds.y);
        }

        // Repaints the old area with one pixel of margin on each side; an old box of 10,10,50,20
        // becomes 9,9,52,22.
        target.component.getParent().repaint(64, oldX-1, oldY-1, oldWidth+2, oldHeight+2);
      }
    }
  }
}
