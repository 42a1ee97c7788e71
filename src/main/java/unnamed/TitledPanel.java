/*
 * Panel whose height is fixed by its font and padding to one title row. It draws the code79 node's
 * selected name as text and keeps a square button at the top right. onBoundsChanged derives the
 * metrics, baseline and button position that painting and updateBounds then read, so it must run
 * before either.
 */
package unnamed;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.event.MouseInputListener;

public class TitledPanel extends ViewPanel
{
  private MouseInputListener mouseListener;
  private ArrowButtonBorder titleBar;
  private boolean active4 = false;
  private FontMetrics fm;
  private int titleHeight;
  private int baseLine = 0;
  private int[] insets;
  
  /**
   * Constructs a node from the specified properties.
   */
  public TitledPanel(PropertyBag properties)
  {
    super(properties);
    
    titleBar = new ArrowButtonBorder(properties);
    titleBar.addMouseListener(mouseListener);
    titleBar.addMouseMotionListener(mouseListener);
    setLayout(null);
    add(titleBar);
    
    Rectangle bounds = properties.getBounds();
    onBoundsChanged(bounds);
    
    // onBoundsChanged has already replaced the height, so code8 gets the computed title-row
    // height.
    properties.putInt(IdConstants.code8, bounds.height);
    
    ComponentDropHandler.create(this, this);
  }
  
  public void refreshState()
  {
    super.refreshState();
    titleBar.refreshState();
  }
  
  public void addMouseHandler(MouseInputListener mouse)
  {  
    titleBar.addMouseListener(mouse);
    titleBar.addMouseMotionListener(mouse);
    this.addMouseListener(mouse);
    this.addMouseMotionListener(mouse);
  }
  
  public void onBoundsChanged(Rectangle newBounds)
  {
    insets = settings.getPadding();
    fm = this.getFontMetrics(settings.getFont());
    // Example: font height 16, descent 4 and top padding 3 give baseline 15, title height 18 and
    // panel height 21 plus the bottom padding.
    baseLine = fm.getHeight() - fm.getMaxDescent() + insets[0];
    titleHeight = fm.getHeight() + 2;
    newBounds.height = titleHeight + insets[0] + insets[2];
    // The button is a titleHeight square inside the right padding: width 200, right padding 4 and
    // title height 18 put it at x 178.
    titleBar.setBounds(newBounds.width - titleHeight - insets[3], insets[0], titleHeight, titleHeight);
  }

  /**
   * Paints the element
   */
  public void drawContent(Graphics2D g)
  {
    paintBackground(g);
    paintLabel(g);
    paintBorder(g, getWidth(), getHeight());
    String text = settings.getNode(IdConstants.code79).getSelectedName();
    
    if (text != null)
    {
      g.setFont(settings.getFont());
      g.setColor(settings.getColor(IdConstants.code36));
      g.drawString(text, insets[1] + 2, insets[0] + baseLine);
    }
  }
  
  public void paintDirect(Graphics2D g)
  {
    super.paintDirect(g);
    
    Rectangle r = titleBar.getBounds();
    // The graphics context is clipped and translated to the button's bounds, so paintOverlay draws
    // in the button's own coordinates. It is disposed after use.
    Graphics titleG = g.create(r.x, r.y, r.width, r.height);
    titleBar.paintOverlay(titleG);
    titleBar.refresh();
    
    titleG.dispose();
  }
  
  public void updateBounds()
  {
    // allow some space for the title-row and arrow buttons
    int offset = insets[1] + insets[3] + titleHeight;
    // The content width leaves out both side paddings and the button: code7 of 200 with paddings 4
    // and 4 and title height 18 leaves 174.
    bounds.setBounds(insets[1], insets[0], settings.getInt(IdConstants.code7) - offset, this.getHeight());
  }
  
  public void onChildChanged(int x, int y, Component sender)
  {
    // Shows the context menu at the given point, on the sender or, when it is null, on this panel.
    ContextMenu2.getInstance().show(sender == null ? this : sender, x, y);
  }
  
  public void dispose(boolean b)
  {
    super.dispose(b);
    // The button's cache is released after the superclass dispose has run.
    titleBar.releaseCache();
  }
}
