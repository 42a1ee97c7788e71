/*
 * A scroll pane around a layered canvas that holds one selected element with its resize handles,
 * modal panels, overlays and draggable guide lines, with optional rulers as row and column headers
 * plus a corner panel. Mouse drags on the canvas or the selected target go to an inner handler. It
 * draws a rubber-band rectangle on the drag layer, mirrors it onto the rulers and, on release,
 * asks the current page to select what lies within it. Guide lines are SplitterBar components that
 * this pane itself listens to for dragging and right-click removal, and it stretches them when the
 * canvas resizes. The canvas paints a dot grid over its children when the reloadAction toggle is
 * selected and the canvas size is positive.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;

public class RulerScrollPane extends JScrollPane implements MouseInputListener, ComponentListener
{
  /**
   * Horizontal guides (side 0) in insertion order; addHorizontalGuide and removeGuide keep this
   * list in step with the canvas children.
   */
  private ArrayList<SplitterBar> rowGuides;
  /**
   * Vertical guides (side 1) in insertion order, kept the same way as rowGuides.
   */
  private ArrayList<SplitterBar> columnGuides;
  
  private GridCanvas canvas;
  /**
   * Currently shown element and its handles, or null. Its target sits on the canvas, and ruler
   * coordinates are converted into the target's space, so updateMarker and updateSelection need it
   * non-null whenever they get an origin.
   */
  private ResizeHandles content;
  private PopupPanel cornerPanel;
  private VerticalRuler rowHeader;
  private HorizontalRuler columnHeader;

  private DragLayer dragLayer;
  private SelectionHandler mouseHandler;

  /**
   * Result of the last updateRulers call; updateMarker and updateSelection do nothing while it is
   * false.
   */
  private boolean rulersVisible = false;

  /**
   * Recomputed in updateRulers as the larger of the pane size and the content size.
   */
  private int viewWidth = 10000;
  private int viewHeight = 10000;
  /**
   * Set only by setCanvasSize; GridCanvas.paint draws no grid while either value is zero or
   * negative.
   */
  private int canvasWidth = 0;
  private int canvasHeight = 0;

  /**
   * Grid dot pitch in pixels. GridCanvas.paint uses it as a modulus and as a loop step, so it must
   * be positive.
   */
  private int gridSpacing = AppSettings2.maxHistory;
  
  /**
   * Reused point for the last marker; updateMarker replaces it with the converted point when an
   * origin is given.
   */
  private Point markerPoint;

  /**
   * Thickness of both rulers and side of the corner panel; MAX_SIZE is each ruler's length along
   * its axis.
   */
  public final int RULER_SIZE = 22;
  public final int MAX_SIZE = 10000;
  
  /**
   * Press location in the pressed guide's own coordinates; mouseDragged subtracts it to get the
   * drag offset.
   */
  private Point dragStart = new Point();
  
  /**
   * Returns the drag layer for dragging boxes.
   * 
   * @return The {@link DragLayer} object of the given pane.
   */
  public static DragLayer getDragLayer(RulerScrollPane pane)
  {
    return pane.dragLayer;
  }
  
  public static int getCanvasWidth(RulerScrollPane pane)
  {
    return pane.canvasWidth;
  }
  
  public static int getCanvasHeight(RulerScrollPane pane)
  {
    return pane.canvasHeight;
  }
  
  public static int getGridSpacing(RulerScrollPane pane)
  {
    return pane.gridSpacing;
  }
  
  /**
   * Creates and initializes a new component.
   */
  public RulerScrollPane()
  {
    // Both scroll bars are always shown, so they never appear or vanish as the canvas size
    // changes.
    super(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    
    setBorder(BorderFactory.createEmptyBorder());
    getVerticalScrollBar().setUnitIncrement(10);
    getHorizontalScrollBar().setUnitIncrement(10);

    canvas = new GridCanvas();
    // The pane listens for canvas resizes so componentResized can stretch the guide lines to the
    // new size.
    canvas.addComponentListener(this);
    
    cornerPanel = new PopupPanel(this);
    rowHeader = new VerticalRuler(this);
    columnHeader = new HorizontalRuler(this);

    // Blit scrolling copies the already-painted area and repaints only the exposed strip, so
    // GridCanvas.paint often runs with a narrow clip.
    getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);
    setViewportView(canvas);
    setColumnHeaderView(columnHeader);
    setRowHeaderView(rowHeader);
    setCorner(JScrollPane.UPPER_LEFT_CORNER, cornerPanel);
    setLocation(0, 0);
    
    // set drag handlers

    this.mouseHandler = new SelectionHandler();
    dragLayer = new DragLayer();
    // The drag layer sits above the content and handle layers, so the rubber band draws over the
    // elements.
    dragLayer.attachTo(canvas, JLayeredPane.DRAG_LAYER);
    // setSelection attaches the same handler to each selected target, so a drag that starts on the
    // element also rubber-band selects.
    canvas.addMouseListener(this.mouseHandler);
    canvas.addMouseMotionListener(this.mouseHandler);
    
    // setup additional lines
    
    this.rowGuides = new ArrayList<SplitterBar>();
    this.columnGuides = new ArrayList<SplitterBar>();
    
    this.markerPoint = new Point();
    
    // Forced so the rulers start visible whatever the toggle state is.
    updateLayout(true);
  }
  
  /**
   * Custom painting.
   */
  public void updateUI()
  {
    super.updateUI();
  }
  
  public void setViewportBackground(Color color)
  {
    this.getViewport().setBackground(color);
  }

  public void setCanvasSize(int width, int height)
  {
    canvasWidth = width;
    canvasHeight = height;
    // The preferred size sets the scroll range. The unforced updateRulers call re-reads the ruler
    // toggle, so it may hide the rulers.
    canvas.setPreferredSize(new Dimension(canvasWidth, canvasHeight));
    updateRulers(false);
    revalidate();
    // The headers live in their own viewports, so each is revalidated and repainted separately
    // from the main pane.
    getColumnHeader().revalidate();
    getColumnHeader().repaint();
    getRowHeader().revalidate();
    getRowHeader().repaint();
    canvas.repaint();
  }
  
  /**
   * Resets the grid spacing value to the current gui setting.
   */
  public void resetGridSpacing()
  {
    // Re-reads the setting; only the canvas repaints, because the grid is its only user.
    this.gridSpacing = AppSettings2.maxHistory;
    canvas.repaint();
  }

  /**
   * Updates the ruler geometry.
   */
  public void updateLayout(boolean force)
  {
    updateRulers(force);
    validate();
    repaint();
  }

  /**
   * Updates the ruler component geometry.
   */
  private void updateRulers(boolean force)
  {
    // Rulers show when forced or when the shortcutAction toggle is selected.
    rulersVisible = force || Globals.actionSet.shortcutAction.isSelected();
    viewHeight = getHeight();
    viewWidth = getWidth();

    // A selected element larger than the pane widens the computed view size.
    if (content != null)
    {
      viewHeight = Math.max(viewHeight, (int)content.getHeight());
      viewWidth = Math.max(viewWidth, (int)content.getWidth());
    }

    if (rulersVisible)
    {
      cornerPanel.setPreferredSize(new Dimension(RULER_SIZE, RULER_SIZE));
      cornerPanel.setSize(new Dimension(RULER_SIZE, RULER_SIZE));
      rowHeader.setPreferredSize(new Dimension(RULER_SIZE, MAX_SIZE));
      rowHeader.setSize(new Dimension(RULER_SIZE, MAX_SIZE));
      columnHeader.setPreferredSize(new Dimension(MAX_SIZE, RULER_SIZE));
      columnHeader.setSize(new Dimension(MAX_SIZE, RULER_SIZE));
      
    }
    else
    {
      // Zero preferred sizes make the scroll pane reserve no header or corner space while the
      // rulers are hidden.
      cornerPanel.setPreferredSize(new Dimension(0, 0));
      rowHeader.setPreferredSize(new Dimension(0, 0));
      columnHeader.setPreferredSize(new Dimension(0, 0));
    }
    
    cornerPanel.setVisible(rulersVisible);
    rowHeader.setVisible(rulersVisible);
    columnHeader.setVisible(rulersVisible);

    // Validates the main window so header size changes are laid out at once.
    AppSettings2.mainWindow.validate();
  }
  
  /**
   * Updates the mouse marker position on the rulers.
   */
  public void updateMarker(int x, int y, Container origin)
  {
    // With a null origin the coordinates are taken as already final; mouseDragged passes canvas
    // coordinates this way. Example: a guide dragged to y 40 gives a row marker at 41.
    if (rulersVisible)
    {
      markerPoint.move(x, y);
      if (origin != null)
      {
        // convertPoint returns a new Point, so markerPoint is replaced rather than mutated from
        // here on.
        markerPoint = SwingUtilities.convertPoint(origin, markerPoint, content.target);
      }
      columnHeader.setMarker(markerPoint.x);
      rowHeader.setMarker(markerPoint.y);
    }
  }
  
  /**
   * Updates the selection region on the rulers.
   */
  public void updateSelection(Rectangle r, Container origin)
  {
    if (rulersVisible)
    {
      if (origin != null)
      {
        // Converts into the selected target's space; with a null origin the rectangle is used
        // unchanged, as the rubber band does.
        r = SwingUtilities.convertRectangle(origin, r, content.target);
      }
      columnHeader.setMarkerBounds(r);
      rowHeader.setMarkerBounds(r);
    }
  }
  
  /**
   * Sets the data to be be displayed on the ruler.
   */
  public void setSelection(ResizeHandles resizeHandles)
  {
    // Detaching the old target, handles and listeners first keeps the element off the canvas and
    // stops the handler from being registered twice.
    if (content != null)
    {
      canvas.remove(content.target);
      content.removeHandlesFrom(canvas);
      content.target.removeMouseListener(this.mouseHandler);
      content.target.removeMouseMotionListener(this.mouseHandler);
    }
    
    content = resizeHandles;

    if (resizeHandles != null)
    {
      // The target goes at the front of the default layer; its handles go on the palette layer
      // above it.
      canvas.add(resizeHandles.target, JLayeredPane.DEFAULT_LAYER, 0);
      resizeHandles.addHandlesWithConstraint(canvas, JLayeredPane.PALETTE_LAYER, 0);
      resizeHandles.target.addMouseListener(this.mouseHandler);
      resizeHandles.target.addMouseMotionListener(this.mouseHandler);
      // The scroll range follows the size stored in the target's settings bounds.
      canvas.setPreferredSize(resizeHandles.target.settings.getBounds().getSize());
    }
    else
    {
      // With nothing selected the canvas asks for no space.
      canvas.setPreferredSize(new Dimension(0, 0));
    }
    
    // Clears any half-drawn rubber band and its ruler marking.
    this.mouseHandler.reset();
    this.revalidate();
    this.repaint();
  }
  
  public void addOverlay(InfoWindow overlay)
  {
    canvas.add(overlay, JLayeredPane.POPUP_LAYER);
    canvas.revalidate();
  }
  
  public void removeOverlay(InfoWindow overlay)
  {
    canvas.remove(overlay);
  }
  
  public void convertToCanvas(Point point, Component from)
  {
    // Adds the offsets of every ancestor from the parent of from up to, but not including, canvas;
    // the offset of from itself is not added. Example: a parent at (10,20) directly in canvas
    // turns (5,5) into (15,25). If canvas is not an ancestor, the sum runs to the root.
    Component parent = from.getParent();
    while (parent != null && parent != this.canvas)
    {
      point.x += parent.getX();
      point.y += parent.getY();
      parent = parent.getParent();
    }
  }
  
  public void showModalPanel(ResizeHandles resizeHandle, ViewPanel content, int i)
  {
    // In JLayeredPane a position of -1 means the back of the layer and 0 the front. The two
    // branches add content and handles in opposite order.
    if (i < 0)
    {
      resizeHandle.addHandlesWithConstraint(canvas, JLayeredPane.MODAL_LAYER, i);
      canvas.add(content, JLayeredPane.MODAL_LAYER, i);
    }
    else
    {
      try
      {
        canvas.add(content, JLayeredPane.MODAL_LAYER, i);
        resizeHandle.addHandlesWithConstraint(canvas, JLayeredPane.MODAL_LAYER, i);
      }
      catch (IllegalArgumentException e1)
      {
        // If either add throws IllegalArgumentException, both are placed at position 0, the front
        // of the modal layer.
        canvas.add(content, JLayeredPane.MODAL_LAYER, 0);
        resizeHandle.addHandlesWithConstraint(canvas, JLayeredPane.MODAL_LAYER, 0);
      }
    }
  }
    
  /**
   * Moves an element from the original position to the specified position.
   */
  public void addPanel(ViewPanel panel, int i)
  {
    // Removing and re-adding at position i changes the panel's stacking order within the modal
    // layer.
    canvas.remove(panel);
    panel.container.removeHandlesFrom(canvas);
    showModalPanel(panel.container, panel, i);
    canvas.validate();
  }
  
  /**
   * Adds a horizontal guide line to the canvas.
   */
  public void addHorizontalGuide(int y)
  {
    // Side 0 bar, 3 pixels thick and centred on y: y 50 covers rows 49 to 51. The pane handles its
    // drag and removal events.
    SplitterBar line = new SplitterBar((byte) 0);
    line.addMouseListener(this);
    line.addMouseMotionListener(this);
    line.setBounds(0, y - 1, canvas.getWidth(), 3);
    canvas.add(line, JLayeredPane.POPUP_LAYER);
    canvas.repaint();
    rowGuides.add(line);
  }
  
  /**
   * Adds a vertical guide line to the canvas.
   */
  public void addVerticalGuide(int x)
  {
    // Side 1 bar, 3 pixels wide, centred on x and spanning the canvas height.
    SplitterBar line = new SplitterBar((byte) 1);
    line.addMouseListener(this);
    line.addMouseMotionListener(this);
    line.setBounds(x - 1, 0, 3, canvas.getHeight());
    canvas.add(line, JLayeredPane.POPUP_LAYER);
    canvas.repaint();
    columnGuides.add(line);
  }
  
  /**
   * Internal routine to remove a guideline.
   */
  private void removeGuide(SplitterBar line)
  {
    canvas.remove(line);
    
    // Side 1 bars are vertical guides; any other side is treated as horizontal.
    if (line.getSide() == 1)
    {
      columnGuides.remove(line);
    }
    else
    {
      rowGuides.remove(line);
    }
    
    canvas.repaint();
  }
  
  /**
   * Removes all guide lines.
   */
  public void clearGuides()
  {
    // Always takes index 0, because each removeGuide call shrinks the list.
    while (columnGuides.size() > 0)
    {
      removeGuide(columnGuides.get(0));
    }
    while (rowGuides.size() > 0)
    {
      removeGuide(rowGuides.get(0));
    }
  }
  
  /**
   * Resizes the guides when canvas is resized.
   */
  private void updateGuideSizes()
  {
    // Only the guide lengths change; their positions along the other axis stay put.
    int w = canvas.getWidth();
    int h = canvas.getHeight();
    
    for (int i = 0; i < columnGuides.size(); i++)
    {
      columnGuides.get(i).setSize(3, h);
    }
    
    for (int i = 0; i < rowGuides.size(); i++)
    {
      rowGuides.get(i).setSize(w, 3);
    }
  }
  
  /**
   * Part of guides implementation.
   */
  public void mousePressed(MouseEvent e)
  {
    // A right click deletes the guide outright; any other button starts a drag.
    if (SwingUtilities.isRightMouseButton(e))
    {
      removeGuide((SplitterBar)e.getSource());
    }
    else
    {
      dragStart.setLocation(e.getX(), e.getY());
    }
  }

  /**
   * Part of guides implementation.
   */
  public void mouseDragged(MouseEvent e)
  {
    SplitterBar component = (SplitterBar)e.getSource();
    if (component.getSide() == 0)
    {
      // Event coordinates are relative to the guide, which moves with it, so the new position is
      // its current y plus the pointer's move from the press point. Example: a guide at 49 pressed
      // at local 1, now at local 11, moves to 59. Dragging past either canvas edge deletes it.
      int newY = component.getY() + e.getY() - dragStart.y;
      if (newY >= 0 && newY <= canvas.getHeight())
      {
        component.setLocation(0, newY);
        // Adding 1 reports the centre row of the 3-pixel bar.
        updateMarker(0, newY + 1, null);
      }
      else
      {
        removeGuide(component);
      }
    }
    else
    {
      int newX = component.getX() + e.getX() - dragStart.x;
      if (newX >= 0 && newX <= canvas.getWidth())
      {
        component.setLocation(newX, 0);
        updateMarker(newX + 1, 0, null);
      }
      else
      {
        removeGuide(component);
      }
    }
  }

  /**
   * Part of guides implementation.
   */
  public void mouseReleased(MouseEvent e)
  {
  }

  /**
   * Part of guides implementation.
   */
  public void mouseClicked(MouseEvent e)
  {
  }

  /**
   * Part of guides implementation.
   */
  public void mouseExited(MouseEvent e)
  {
  }

  /**
   * Part of guides implementation.
   */
  public void mouseMoved(MouseEvent event)
  {
  }

  /**
   * Part of guides implementation.
   */
  public void mouseEntered(MouseEvent e)
  {
  }

  /**
   * Part of guides implementation.
   */
  public void componentResized(ComponentEvent e)
  {
    // Keeps every guide spanning the canvas after it resizes.
    updateGuideSizes();
  }

  /**
   * Part of guides implementation.
   */
  public void componentMoved(ComponentEvent e)
  {
  }

  /**
   * Part of guides implementation.
   */
  public void componentShown(ComponentEvent e)
  {
  }

  /**
   * Part of guides implementation.
   */
  public void componentHidden(ComponentEvent e)
  {
  }

  /**
   * Returns whether there are guides.
   */
  public boolean hasGuides()
  {
    return columnGuides.size() > 0 || rowGuides.size() > 0; 
  }
  
  /**
   * Sets the point to the offset towards the first guide within 5 pixels
   * on each axis, or to zero on an axis without such a guide.
   */
  public void snapToGuides(Point p)
  {
    int dx = 0;
    
    for (int i = 0; i < columnGuides.size(); i++)
    {
      int x = columnGuides.get(i).getX() + 1;
      if (p.x >= x - 5 && p.x <= x + 5)
      {
        dx = x - p.x;
        break;
      }
    }
    
    int dy = 0;
    
    for (int i = 0; i < rowGuides.size(); i++)
    {
      int y = rowGuides.get(i).getY() + 1;
      if (p.y >= y - 5 && p.y <= y + 5)
      {
        dy = y - p.y;
        break;
      }
    }
    
    // p ends up holding the offsets, not the snapped position.
    p.move(dx, dy);
  }

  /**
   * Rubber-band selection, active only while AppSettings.defaultMode is 0; it is attached to the
   * canvas and to the selected target.
   */
  private class SelectionHandler implements MouseInputListener
  {
    /**
     * Stays empty until a drag occurs, so a plain press and release selects nothing.
     */
    private Rectangle dragBounds = new Rectangle();
    private Point dragOrigin = new Point();
    
    public void mouseClicked(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
      if (AppSettings.defaultMode == 0)
      {
        dragOrigin.setLocation(e.getX(), e.getY());
      }
    }

    public void mouseReleased(MouseEvent e)
    {
      if (AppSettings.defaultMode == 0 && !dragBounds.isEmpty())
      {
        // Zero bounds hide the rubber band before the selection is made.
        getDragLayer(RulerScrollPane.this).setBounds(0, 0, 0, 0);
        if (Session.documents != null)
        {
          PageTree p = Session.documents.getCurrentPageObject();

          if (p != null)
          {
            // The control-key state is passed on with the rectangle.
            p.selectWithin(dragBounds, e.isControlDown());
          }
        }
        
        dragBounds.setBounds(0, 0, 0, 0);
      }
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mouseDragged(MouseEvent e)
    {
      if (AppSettings.defaultMode == 0)
      {
        // Rebuilt on each event from the current point and the press origin. Example: a drag from
        // (100,100) to (60,130) gives x 60, y 100, width 40, height 30.
        dragBounds.setBounds(e.getX(), e.getY(), 0, 0);
        dragBounds.add(dragOrigin);
        getDragLayer(RulerScrollPane.this).setBounds(dragBounds);
        updateSelection(dragBounds, null);
      }
    }
    
    public void mouseMoved(MouseEvent event)
    {
    }
    
    public void reset()
    {
      // Also clears the ruler marking and hides the drag-layer rectangle.
      dragBounds.setBounds(0, 0, 0, 0);
      updateSelection(dragBounds, null);
      getDragLayer(RulerScrollPane.this).setBounds(dragBounds);
    }
  }
  
  /**
   * Layered view component of the viewport; it paints grid dots over its children and clears the
   * selection when it is clicked.
   */
  private class GridCanvas extends JLayeredPane implements MouseListener
  {
    private Rectangle visibleBounds = new Rectangle();
    private Rectangle clipBounds = new Rectangle();
    private int startX, startY, endX, endY;
    
    public GridCanvas()
    {
      super();
      this.addMouseListener(this);
    }
    
    /**
     * Custom paint for grid canvas.
     */
    public void paint(Graphics g)
    {
      // Children are painted first so the dots appear on top of them.
      super.paint(g);
      
      if (!Globals.actionSet.reloadAction.isSelected() || RulerScrollPane.getCanvasWidth(RulerScrollPane.this) <= 0 || RulerScrollPane.getCanvasHeight(RulerScrollPane.this) <= 0)
      {
        return;
      }

      visibleBounds.setBounds(0, 0, RulerScrollPane.getCanvasWidth(RulerScrollPane.this), RulerScrollPane.getCanvasHeight(RulerScrollPane.this));
      clipBounds.setBounds(0, 0, 0, 0);
      clipBounds = g.getClipBounds(clipBounds);
      
      if (clipBounds.width > 0 && clipBounds.height > 0)
      {
        // Moves the clip origin down to a multiple of the spacing so partial repaints hit the same
        // dot lattice. Example: spacing 10 and clip x 37 give 30.
        clipBounds.x -= clipBounds.x % RulerScrollPane.getGridSpacing(RulerScrollPane.this);
        clipBounds.y -= clipBounds.y % RulerScrollPane.getGridSpacing(RulerScrollPane.this);
        
        clipBounds.width += clipBounds.width % RulerScrollPane.getGridSpacing(RulerScrollPane.this);
        clipBounds.height += clipBounds.height % RulerScrollPane.getGridSpacing(RulerScrollPane.this);

        // Dots start at least one spacing in, so none fall on the top or left edge. With clip x 30
        // and width 25 padded to 30, endX is 30+10+30 = 70 on a large canvas, drawing columns 30
        // to 60.
        startX = Math.max(RulerScrollPane.getGridSpacing(RulerScrollPane.this), visibleBounds.x > clipBounds.x ? visibleBounds.x : clipBounds.x);
        startY = Math.max(RulerScrollPane.getGridSpacing(RulerScrollPane.this), visibleBounds.y > clipBounds.y ? visibleBounds.y : clipBounds.y);
        endX = Math.min(RulerScrollPane.getCanvasWidth(RulerScrollPane.this), startX + RulerScrollPane.getGridSpacing(RulerScrollPane.this) + (visibleBounds.width < clipBounds.width ? visibleBounds.width : clipBounds.width));
        endY = Math.min(RulerScrollPane.getCanvasHeight(RulerScrollPane.this), startY + RulerScrollPane.getGridSpacing(RulerScrollPane.this) + (visibleBounds.height < clipBounds.height ? visibleBounds.height : clipBounds.height));
      }
      else
      {
        // With no usable clip the whole canvas is covered.
        startX = RulerScrollPane.getGridSpacing(RulerScrollPane.this);
        startY = RulerScrollPane.getGridSpacing(RulerScrollPane.this);
        endX = RulerScrollPane.getCanvasWidth(RulerScrollPane.this);
        endY = RulerScrollPane.getCanvasHeight(RulerScrollPane.this);
      }

      // Dot colour comes from the Swing UI defaults table.
      g.setColor(UIManager.getColor("_selection"));
      
      for (int i = startX; i < endX; i += RulerScrollPane.getGridSpacing(RulerScrollPane.this))
      {
        for (int j = startY; j < endY; j += RulerScrollPane.getGridSpacing(RulerScrollPane.this))
        {
	  // A zero-length line draws a single pixel.
	  g.drawLine(i, j, i, j);
        }
      }
    }

    public void mouseClicked(MouseEvent e)
    {
      // Clears the selection only when a document collection and a current page exist.
      if (Session.documents != null && Session.documents.getCurrentPageObject() != null)
      {
        Session.selectionManager.clearSelection(true, true, true);
      }
    }
    
    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }
  }
}
