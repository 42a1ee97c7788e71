/*
 * A scrollable group panel: a viewport inside this null-layout panel clips a larger null-layout
 * content container whose size is kept in settings under code9 (width) and code10 (height). On
 * each bounds change the stored content size is first grown to fit the space. Then the vertical
 * and horizontal scrollbars, each 16 pixels thick, are created, updated or removed, and the
 * viewport is sized to the space left. onChanged shifts the content to a negative offset so the
 * chosen part shows. Child panels and their resize handles live in the content container, and
 * point and menu coordinates are shifted by the content and viewport offsets.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.event.MouseInputListener;

public class GroupTarget extends ViewPanel implements ChangeHandler {

  private Scrollbar verticalBar;
  private Scrollbar horizontalBar;
  private StyledPanel viewport;
  private Container content;

  /**
   * Static accessors let the anonymous viewport reach this panel's fields; a bar is null whenever
   * no scrolling is needed in its direction.
   */
  public static Scrollbar getVerticalBar(GroupTarget g) {
    return g.verticalBar;
  }

  public static Scrollbar getHorizontalBar(GroupTarget g) {
    return g.horizontalBar;
  }

  public static Container getContent(GroupTarget g) {
    return g.content;
  }

  public static void setContent(GroupTarget g, Container c) {
    g.content = c;
  }

  public static StyledPanel getViewport(GroupTarget g) {
    return g.viewport;
  }

  public GroupTarget(PropertyBag itemInfo) {
    super(itemInfo);
    useSettings=false;

    // Null layout, because onBoundsChanged places the viewport and both bars by hand.
    setLayout(null);

    viewport = new StyledPanel(itemInfo) {

      {
        // Runs after the StyledPanel constructor: builds the content with a null layout so
        // children keep their own positions, hooks up drop handling and registration, and adds it
        // to the viewport.
        setContent(GroupTarget.this, new Container());
        getContent(GroupTarget.this).setLayout(null);
        ComponentDropHandler.create(getContent(GroupTarget.this), GroupTarget.this);
        ComponentRegistry.register(getContent(GroupTarget.this));
        add(getContent(GroupTarget.this));
      }

      public void paintContent(Graphics2D g) {
        paintBackground(g);
        paintTextLayer(g);
      }

      public void paintForeground(Graphics2D g) {
        paintBorderLines(g, getWidth(), getHeight());
      }

      public void onBoundsChanged(Rectangle oldBounds) {
        updateContentPosition(true);
      }

      // Per axis the offset is (content size − viewport size) / bar maximum × bar value, rounded
      // and negated. Example: content height 600, viewport height 184 and maximum 416 make the
      // offset equal the bar value, so value 100 moves the content to y = -100. An axis without a
      // bar stays at 0.
      public void updateContentPosition(boolean changeBounds) {
        int contentWidth = settings.getInt(IdConstants.code9);
        int contentHeight = settings.getInt(IdConstants.code10);
        double newX = 0;
        double newY = 0;

        if (getVerticalBar(GroupTarget.this) != null) {
          newY = ((double) contentHeight - (double) getViewport(
                  GroupTarget.this).getSize().height) /
                  getVerticalBar(GroupTarget.this).getMaximum()*
                  getVerticalBar(GroupTarget.this).getValue();
        }
        if (getHorizontalBar(GroupTarget.this) != null) {
          newX = ((double) contentWidth - (double) getViewport(
                  GroupTarget.this).getSize().width) /
                  getHorizontalBar(GroupTarget.this).getMaximum()*
                  getHorizontalBar(GroupTarget.this).getValue();
        }

        if (changeBounds) {
          getContent(GroupTarget.this).setSize(contentWidth, contentHeight);
        }
        getContent(GroupTarget.this).setLocation( -(int) Math.round(newX), -(int)
                                                 Math.round(newY));
      }


    };
    add(viewport);
    notifyChange(IdConstants.code28);
  }

  /**
   * Converts a point from content coordinates to this panel's by adding both offsets; the content
   * offset is negative when scrolled, so content x -100 with viewport x 0 turns x 150 into 50.
   */
  public void translatePoint(Point p) {
    p.x += content.getX() + viewport.getX();
    p.y += content.getY() + viewport.getY();
  }

  /**
   * A negative index adds the handles first and then passes the index to Container.add, where -1
   * appends. Otherwise the child goes in first, and if AWT rejects the index with
   * IllegalArgumentException, the child and its handles go to position 0 instead.
   */
  public void insertInto(ResizeHandles sel, ViewPanel c, int index) {
    if (index <0) {
      sel.addHandlesTo(content, index);
      content.add(c, index);
    } else {
      try {
        content.add(c, index);
        sel.addHandlesTo(content, index);
      } catch (IllegalArgumentException e) {
        content.add(c, 0);
        sel.addHandlesTo(content, 0);
      }
    }

    content.validate();
    content.repaint();
  }

  /**
   * Moves a child already in the content to a new index and takes its resize handles along. The
   * condition reads as (code23 present and true) or code83 present; then this panel's own settings
   * go to unbindChildren.
   */
  public void reparent(ViewPanel c, int index) {
    content.remove(c);
    c.container.removeHandlesFrom(content);
    insertInto(c.container, c, index);
    content.validate();
    if (c.settings.containsKey(IdConstants.code23) && c.settings.getBoolean(
        IdConstants.code23) ||
        c.settings.containsKey(IdConstants.code83)) {
      Globals.statusBars.unbindChildren(settings, false);
    }
  }

  public void setCursor(java.awt.Cursor c) {
    super.setCursor(c);
    content.setCursor(c);
  }

  /**
   * The content container receives its own mouse events, so the listener is added to it as well as
   * to this panel.
   */
  public void addMouseHandler(MouseInputListener m) {
    this.addMouseListener(m);
    this.addMouseMotionListener(m);
    content.addMouseListener(m);
    content.addMouseMotionListener(m);
  }

  public void refreshState() {
    viewport.refreshState();
    if (verticalBar != null)
      verticalBar.refresh();
    if (horizontalBar != null)
      horizontalBar.refresh();
  }

  /**
   * When the code28 setting is 1 the full content width is reported, otherwise the visible
   * viewport width.
   */
  public int measureWidth() {
    return settings.getByte(IdConstants.code28)==1?
      content.getWidth():viewport.getWidth();
  }

  public int measureHeight() {
    return settings.getByte(IdConstants.code28)==1?
      content.getHeight():viewport.getHeight();
  }

  /**
   * Order matters: updateSize first adjusts the stored content size and which bars exist. The bars
   * and viewport are then laid out from the rectangle's width and height, leaving 16 pixels for
   * each bar present. Last, the viewport resizes and repositions the content using those final
   * sizes.
   */
  public void onBoundsChanged(Rectangle oldBounds) {
    updateSize(oldBounds);

    if (verticalBar != null) {
      verticalBar.setLocation(oldBounds.width - 16, 0);
      verticalBar.setSize(16,
                          oldBounds.height - (horizontalBar != null ? 16 : 0));
    }

    if (horizontalBar != null) {
      horizontalBar.setLocation(0, oldBounds.height - 16);
      horizontalBar.setSize(oldBounds.width - (verticalBar != null ? 16 : 0),
                            16);
    }

    viewport.setLocation(0, 0);
    viewport.setSize(oldBounds.width - (
        verticalBar != null ? 16 : 0),
                     oldBounds.height - (
                         horizontalBar != null ? 16 : 0));

    viewport.onBoundsChanged(oldBounds);
  }

  /**
   * Repositions the content for the current bar values without resizing it, then lets the resize
   * handles follow.
   */
  public void onChanged() {
    viewport.updateContentPosition(false);
    if (container != null) {
      container.positionExtraHandles();
    }
  }

  /**
   * Only the first matching case applies. Example: bounds 300×200 and content 250×400 skip cases
   * 1–3, and case 4 widens the content to 284. Because 400 > 200 while 284 is not above 300 − 16,
   * only the vertical bar is placed.
   */
  private final void updateSize(Rectangle bounds) {
    int contentHeight = settings.getInt(IdConstants.code10);
    int contentWidth = settings.getInt(IdConstants.code9);

    boolean changed = true;

    if (contentHeight < bounds.height && contentWidth < bounds.width) {
      // Case 1: The content is smaller than the bounds in both directions:
      // resize the content to match the bounds
      contentHeight = bounds.height;
      contentWidth = bounds.width;
    } else if (contentWidth == bounds.width && contentHeight < bounds.height) {
      // Case 2: The width already matches, stretch the content to the full
      // height of the bounds
      contentHeight = bounds.height;
    } else if (contentHeight == bounds.height && contentWidth < bounds.width) {
      // Case 3: The height already matches, stretch the content to the full
      // width of the bounds
      contentWidth = bounds.width;
    } else if (contentWidth < bounds.width - 16) {
      // Case 4: Widen the content to the bounds minus the width of a
      // vertical scrollbar
      contentWidth = bounds.width - 16;
    } else if (contentHeight < bounds.height - 16) {
      // Case 5: Heighten the content to the bounds minus the height of a
      // horizontal scrollbar
      contentHeight = bounds.height - 16;
    } else {
      changed = false;
    }

    // The grown size is stored before the bars are laid out, so the stored size matches what the
    // bars measure.
    if (changed) {
      settings.putInt(IdConstants.code10, contentHeight);
      settings.putInt(IdConstants.code9, contentWidth);
      AppSettings2.workspace.loadTimes();
    }

    if (contentHeight > bounds.height && contentWidth > bounds.width) {
      // Need to place both scrollbars
      layoutScrollBars(true, true, bounds, contentHeight, contentWidth);
    } else if (contentHeight > bounds.height) {
      // Need to place the vertical scrollbar, and the horizontal one only if
      // the content is wider than the space left beside the vertical one
      layoutScrollBars(true, contentWidth > bounds.width - 16, bounds,
                       contentHeight, contentWidth);
    } else if (contentWidth > bounds.width) {
      // Need to place the horizontal scrollbar, and the vertical one only if
      // the content is taller than the space left above the horizontal one
      layoutScrollBars(contentHeight > bounds.height - 16, true,
                       bounds, contentHeight, contentWidth);
    } else {
      // No scrollbars needed
      layoutScrollBars(false, false, bounds, contentHeight,
                       contentWidth);
    }
  }

  /**
   * Each existing bar's value is read before the bar is removed or updated, so the scroll position
   * carries over to the updated bar. A bar no longer needed is removed and set to null, which the
   * other methods test for.
   */
  private final void layoutScrollBars(boolean vertical, boolean horizontal, Rectangle bounds,
                                      int contentHeight, int contentWidth) {
    int vScrollBarExtent = 0;
    int hScrollBarExtent = 0;

    if (verticalBar != null) {
      vScrollBarExtent = verticalBar.getValue();
      if (!vertical) {
        this.remove(verticalBar);
        verticalBar = null;
      }
    }

    if (horizontalBar != null) {
      hScrollBarExtent = horizontalBar.getValue();
      if (!horizontal) {
        this.remove(horizontalBar);
        horizontalBar = null;
      }
    }

    if (vertical) {
      placeVerticalBar(horizontal, bounds, contentHeight, vScrollBarExtent);
    }
    if (horizontal) {
      placeHorizontalBar(vertical, bounds, contentWidth, hScrollBarExtent);
    }

    viewport.updateContentPosition(false);

    repaint();
  }

  /**
   * The maximum is the hidden part of the content and the ratio is the visible fraction. Example:
   * content 600 tall in bounds 200 tall with a horizontal bar gives max 600 − 200 + 16 = 416 and
   * ratio 184 / 600 ≈ 0.31. A new bar gets the kept value, range 0 to max, the ratio and the
   * code43 setting.
   */
  private void placeVerticalBar(boolean needHorizontal, Rectangle bounds,
                                int contentHeight, int vScrollBarExtent) {
    int max = contentHeight - bounds.height + (needHorizontal ? 16 : 0);
    double ratio = (double) (bounds.height - (needHorizontal ? 16 : 0)) /
        (double) contentHeight;

    if (verticalBar != null) {
      verticalBar.setMaximum(max);
      verticalBar.setRatio(ratio);
      verticalBar.setValue(vScrollBarExtent);
    } else {
      // 1 selects the vertical orientation
      verticalBar = new Scrollbar(1,
                                  vScrollBarExtent, 0, max, ratio,
                                  settings.getInt(IdConstants.code43),
                                      this, settings);
      this.add(verticalBar);
    }
    verticalBar.refresh();
  }

  /**
   * Mirrors placeVerticalBar across the width: content 500 wide in bounds 300 with a vertical bar
   * gives max 216 and ratio 284 / 500 = 0.568.
   */
  private void placeHorizontalBar(boolean needVertical, Rectangle bounds,
                                  int contentWidth, int hScrollBarExtent) {
    int max = contentWidth - bounds.width + (needVertical ? 16 : 0);
    double ratio = (double) (bounds.width - (needVertical ? 16 : 0)) /
        (double) contentWidth;

    if (horizontalBar != null) {
      horizontalBar.setMaximum(max);
      horizontalBar.setRatio(ratio);
      horizontalBar.setValue(hScrollBarExtent);
    } else {
      // 0 selects the horizontal orientation
      horizontalBar = new Scrollbar(0,
                                    hScrollBarExtent, 0, max, ratio,
                                    settings.getInt(IdConstants.code43),
                                        this, settings);
      this.add(horizontalBar);
    }
    horizontalBar.refresh();
  }

  /**
   * Only the code43 key reacts here, pushing the new step to whichever bars exist.
   */
  public void notifyChange(Object key) {
    if (key.equals(IdConstants.code43)) {
      int scrollAmount = settings.getInt(IdConstants.code43);
      if (verticalBar != null)
        verticalBar.setStep(scrollAmount);
      if (horizontalBar != null)
        horizontalBar.setStep(scrollAmount);
    }
  }

  /**
   * Shows the context menu on the given component, or on this panel when it is null, at
   * coordinates shifted by the content offset.
   */
  public void onChildChanged(int x, int y, Component c) {
    ContextMenu.forTarget(this).show(c == null?this:c, x+content.getX(), y +
                                     content.getY());
  }

  public void dispose(boolean breakLink) {
    super.dispose(breakLink);
    if (verticalBar != null) {
      verticalBar.release();
    }
    if (horizontalBar != null) {
      horizontalBar.release();
    }
    viewport.releaseCache();
  }

  /**
   * The position is code4 and code5 minus the scroll values, and the size is the whole stored
   * content size, so the rectangle covers the content as scrolled.
   */
  public java.awt.Rectangle computeBounds() {
    return new Rectangle(settings.getInt(IdConstants.code4) -
                         (horizontalBar == null ? 0 : horizontalBar.getValue()),
                         settings.getInt(IdConstants.code5) -
                         (verticalBar == null ? 0 : verticalBar.getValue()),
                         settings.getInt(IdConstants.code9),
                         settings.getInt(IdConstants.code10));
  }

  /**
   * Each part paints into its own child Graphics, clipped and translated to its bounds and
   * disposed right after; the viewport paints its overlay before it is refreshed.
   */
  public void paintDirect(Graphics2D g) {
    Rectangle bounds = viewport.getBounds();
    Graphics gc = (Graphics2D) g.create(bounds.x, bounds.y, bounds.width,
                                        bounds.height);
    viewport.paintOverlay(gc);
    viewport.refresh();
    gc.dispose();

    if (verticalBar != null) {
      bounds = verticalBar.getBounds();
      gc = g.create(bounds.x, bounds.y, bounds.width, bounds.height);
      verticalBar.paint(gc);
      gc.dispose();
    }

    if (horizontalBar != null) {
      bounds = horizontalBar.getBounds();
      gc = g.create(bounds.x, bounds.y, bounds.width, bounds.height);
      horizontalBar.paint(gc);
      gc.dispose();
    }
  }

  /**
   * The visible viewport size, which excludes any scrollbar.
   */
  public Dimension getDimension() {
    return viewport.getSize();
  }
}
