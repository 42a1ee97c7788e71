/*
 * Panel that paints its background, an image and custom content from a PropertyBag of numbered
 * settings, then its child components on top. refreshState drops old painters and, from the alpha
 * in code19, picks one of three modes: not painted, drawn through a cached ARGB buffer passed
 * through a ColorKeyFilter, or drawn straight to the screen. In both drawing modes the bounds and
 * painters are rebuilt lazily on the next paint, and subclasses do the actual drawing in
 * drawContent. Children are inserted together with their resize handles.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import javax.swing.event.MouseInputListener;

public class ViewPanel extends NullLayoutPanel implements IdConstants, SizeProvider {
  public PropertyBag       settings;
  public ResizeHandles     container;
  public ModelNode         host;
  public byte              cursorMode = 0;
  public byte              borderStyle = 0;
  public boolean           useSettings = true;
  public boolean           cacheImage = false;
  /**
   * When false, paintContent draws nothing, though child components are still painted by
   * super.paint.
   */
  private boolean          active = true;
  /**
   * Set by refreshState in cache mode; the next paint re-renders the buffer and clears the flag.
   */
  private boolean          imageDirty = false;
  /**
   * Direct-mode counterpart of imageDirty: the next paint rebuilds the bounds and painters once.
   */
  private boolean          needsRepaint = false; 
  private ColorKeyFilter   imageHolder; 
  private BufferedImage    buffer; 
  public  Image            image;
  /**
   * Reused on each cached paint so that no new rectangle is allocated per repaint.
   */
  private Rectangle        clipRect; 
  public  Rectangle        bounds;
  private Paintable    backgroundPainter;
  private Paintable    labelPainter;
  public boolean           flipped = false;
  
  public ViewPanel(PropertyBag propertyBag) {

    settings = propertyBag;
    // Initial visibility comes from the settings, and the panel is registered with
    // ComponentRegistry on construction.
    setVisible(settings.isVisible());
    clipRect = new Rectangle();
    bounds = new Rectangle();
    ComponentRegistry.register(this);
  }


  public void refreshState() {

    // The image and painters are released here so the next paint builds them from the current
    // settings.
    if (image != null) {
      image.flush();
      image = null;
    }
    if (backgroundPainter != null) {
      backgroundPainter.refresh();
      backgroundPainter = null;
    }
    if (labelPainter != null) {
      labelPainter.refresh();
      labelPainter = null;
    }
    cacheImage = false;
    needsRepaint = false;
    active = true;
    imageDirty = false;
    // Worked cases: a code19 of 128 gives cache mode; 0 with a code20 byte of 0 turns painting
    // off; 0 with any other code20 still caches; 255 or no code19 gives direct mode. With
    // useSettings false, both flags stay clear and nothing is drawn.
    if (useSettings) {
      if (settings.containsKey(IdConstants.code19)) {
        int alpha = settings.getInt(IdConstants.code19);
        if (alpha < 255) {
          if (alpha == 0 && settings.getByte(IdConstants.code20) == 0) {
            active = false;
          } else {
            cacheImage = true;
            imageDirty = true;
          }
        }
      }
      if (!cacheImage) {
        needsRepaint = true;
      }
    }
  }


  public int measureWidth() {
    return getWidth();
  }


  public int measureHeight() {
    return getHeight();
  }



  public void paint(Graphics graphics) {

    // Own content is drawn before super.paint so children appear above it, and the debug border is
    // drawn last, over the children.
    paintContent(graphics);

    super.paint(graphics);

    // Draw debugging border
    if (AppSettings2.debugMode && container != null && borderStyle != 0) {
      if (Globals.actionSet.showBorders.isSelected()) {
        graphics.setColor(borderStyle == 1 ? Color.blue : Color.gray);
        graphics.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
      }
    }
  }


  public void update(Graphics g) {
    // Painting is skipped while the panel is not on screen.
    if (isShowing()) {
      paint(g);
    }
  }


 /**
  *
  *  Overridden by subclasses to perform custom painting.
  */

  public void drawContent(Graphics2D graphics) {
  }


  public void updateBounds() {
    // Bounds start at the origin, with width and height taken from settings code7 and code8 rather
    // than from the component's actual size; painters built afterwards use these bounds.
    bounds.setBounds(0, 0, settings.getInt(IdConstants.code7), settings.getInt(IdConstants.code8));
  }



 /**
  *  Paint the contents of the panel during the paint() call.
  */
  
  private void paintContent(Graphics graphics) {

    Shape clip = graphics.getClip();
    // Nothing is drawn when the clip misses the panel entirely.
    if (clip == null || clip.intersects(0, 0, getWidth(), getHeight())) {

      Graphics2D g2 = (Graphics2D) graphics;
      Globals.renderers.applyHints(g2);

      if (useSettings && active) {

        if (cacheImage) {

          // The buffer is sized to the panel when it is rebuilt and reused on later paints until
          // refreshState marks it dirty again.
          if (imageDirty) {

            needsRepaint = false;
            updateBounds();
            buildPainters();
            imageDirty = false;

            buffer = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D bufferGraphics = buffer.createGraphics();
            Globals.renderers.applyHints(bufferGraphics);
            drawContent(bufferGraphics);
            bufferGraphics.dispose();
            if (imageHolder == null) {
              imageHolder = new ColorKeyFilter(settings, this);
            }
            // The filter threshold is the same code19 value that selected cache mode, applied to
            // the freshly drawn buffer.
            imageHolder.setThreshold(settings.getInt(IdConstants.code19));
            imageHolder.applyFilter(buffer);
          }

          // Prefilled with the whole panel because getClipBounds leaves the rectangle unchanged
          // when there is no clip. Only the clipped part of the buffer is then copied, at the same
          // coordinates; for example, a clip from 10,10 to 50,30 copies just that 40 by 20 area.
          clipRect.setBounds(0, 0, getWidth(), getHeight());
          clipRect = graphics.getClipBounds(clipRect);
          g2.drawImage(buffer, clipRect.x, clipRect.y, clipRect.x + clipRect.width, clipRect.y + clipRect.height,
                       clipRect.x, clipRect.y, clipRect.x + clipRect.width, clipRect.y + clipRect.height, this);
        } 

        else {

          // Bounds and painters are rebuilt only on the first paint after refreshState, and later
          // paints reuse them.
          if (needsRepaint) {
            needsRepaint = false;
            updateBounds();
            buildPainters();
          }

          drawContent(g2);
        }
      }
    }
  }


 /**
  *  Set a flag to flip the background of the element 
  *  (swaps the colours of a vertical gradient)
  */
  public void setFlipped() {
    // Only the flag changes, and it takes effect at the next buildPainters call, whereas
    // clearFlipped rebuilds at once.
    flipped = true;
  }


 /**
  *  Paints the panel directly onto the given graphics.
  */
  public void paintDirect(Graphics2D g) {

    Shape clip = g.getClip();

    if (clip == null || clip.intersects(0, 0, getWidth(), getHeight())) {

      Globals.renderers.applyHints(g);

      if (useSettings && active) {

        // Painters are rebuilt on every call from the current bounds, without updateBounds, and
        // the cache and filter are bypassed, so only useSettings and active matter here.
        buildPainters();
        drawContent(g);
      }
    }
  }



 /**
  *  Clear the flag that will flip the background of the 
  *  element and rebuild any painters. 
  */
  public void clearFlipped() {
    flipped = false;
    buildPainters();
    repaint();
  }


  public void notifyChange(Object value) {    
  }

  public void onBoundsChanged(Rectangle rectangle) {    
  }

  public void onRepaintArea(Rectangle rectangle) {    
  }

  public void addMouseHandler(MouseInputListener listener) {
    addMouseListener(listener);
    addMouseMotionListener(listener);
  }



  public void insertInto(ResizeHandles handles, ViewPanel child, int index) {

    // A negative index appends the child. In this branch the handles are added before the child,
    // in the other after it. If the index is past the end, Container.add throws
    // IllegalArgumentException and both the child and its handles go to position 0.
    if(index < 0) {
      handles.addHandlesTo(this, index);
      add(child, index);
    } else {
      try {
        add(child, index);
        handles.addHandlesTo(this, index);
      } catch (IllegalArgumentException ilae) {
        add(child, 0);
        handles.addHandlesTo(this, 0);
      }
    }
    validate();
    repaint();
  }



  public void reparent(ViewPanel child, int index) {    
    // The child's old handles are removed before insertInto adds handles from the same container
    // again at the new index.
    remove(child);    
    child.container.removeHandlesFrom(this);
    insertInto(child.container, child, index);
    validate();
    // Grouped as (code23 present and true) or code83 present, since && binds tighter than ||.
    if ( child.settings.containsKey(IdConstants.code23) && child.settings.getBoolean(IdConstants.code23) ||
         child.settings.containsKey(IdConstants.code83) ) {
      Globals.statusBars.unbindChildren(settings, false);
    }   
  }



  public void onChildChanged(int code, int childSystemNumber, Component component) {
  }

  public void fireChildChanged(int code, int childSystemNumber, Component component) {
    // Calls the hook that subclasses override, which does nothing here.
    onChildChanged(code, childSystemNumber, component);
  }

 /**
  *  Clean up the resources / properties of the class.
  *
  *  @param baseType  If true also drop the settings.
  */
  public void dispose(boolean baseType) {

    // With baseType true, settings becomes null, so refreshState, buildPainters and any paint that
    // reads settings must not run afterwards.
    if (baseType) {
      settings = null;
    }

    container = null;
    host = null;

    if (imageHolder != null) {
      imageHolder.release();
      imageHolder = null;
    }
    if (buffer != null) {
      buffer.flush();
      buffer = null;
    }
    if (image != null) {
      image.flush();
      image = null;
    }
  }


  public Cursor pickCursor() {
    // cursorMode 1 selects the text cursor, and every other value gives the default cursor.
    return cursorMode == 1 ? Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR) :
                             Cursor.getDefaultCursor();
  }


  public byte getCursorMode() {
    return cursorMode;
  }


  public void setBorderStyle(byte style) {
    // The container is refreshed only when the style actually changes and a container is attached.
    if (this.borderStyle != style) {
      this.borderStyle = style;
      if (container != null) {
        container.refresh();
      }
    }
  }


  public byte getSelectionState() {
    // Returns borderStyle, the same value paint uses for the debug border: 1 draws blue, any other
    // non-zero value gray.
    return borderStyle;
  }



 /**
  *  Build the fill and label painters for this view panel.
  */
  public final void buildPainters() {

    // Nothing is built without code11, not even the image painter. A paint type other than 1 or 2
    // leaves any earlier background painter in place.
    if (settings.containsKey(IdConstants.code11)) {

      byte paintType = settings.getByte(IdConstants.code11);

      if (paintType == 1) {
        backgroundPainter = new ColorPainter(settings.getColor(IdConstants.code12));

      } else if (paintType == 2) {

        Color startColor = settings.getColor(IdConstants.code13);
        Color endColor = settings.getColor(IdConstants.code14);
        byte gradientType = settings.getByte(IdConstants.code15);

        // Type 0 runs the gradient left to right across the bounds, type 1 top to bottom with the
        // colours swapped when flipped, and any other value goes to PatternImage as a pattern
        // code.
        if (gradientType == 0) {

          backgroundPainter = new GradientFill(
            bounds.x, bounds.y, startColor,
            bounds.x + bounds.width, bounds.y, endColor);

        } else if (gradientType == 1) {
          if (flipped) {
            Color swap = startColor;
            startColor = endColor;
            endColor = swap;
          }
          backgroundPainter = new GradientFill(
            bounds.x, bounds.y, startColor,
            bounds.x, bounds.y + bounds.height, endColor);

        } else {
          backgroundPainter = new PatternImage(gradientType, startColor, endColor,
                                       bounds.width, bounds.height, this);
        }
      }

      if (settings.containsKey(IdConstants.code16)) {
        String imageName = settings.getString(IdConstants.code16);
        // An empty image name means no image painter is built.
        if(! imageName.equals("")) {
          labelPainter = new ImageBackground(bounds, this, imageName);
        }
      }
    }
  }



  public final void paintBackground(Graphics2D graphics) {  
    // Both painters are null until buildPainters runs with matching settings; until then these
    // methods draw nothing.
    if (backgroundPainter != null) {
      backgroundPainter.paint(graphics, bounds);
    }
  }


  public final void paintLabel(Graphics2D graphics) {
    if (labelPainter != null) {
      labelPainter.paint(graphics, bounds);
    }
  }



 /**
  *  Paints a border around the component.
  */
  public final void paintBorder(Graphics2D graphics, int width, int height) {

    // Styles 1 and 2 draw a two-pixel bevel whose outer bottom and right lines lie at height-1 and
    // width-1, for example y=4 and x=9 on a 10 by 5 panel, with the inner lines one pixel in.
    // Style 3 draws nested rectangles, style 4 fills solid strips whose thickness comes from the
    // scheme's width fields, with a zero width skipping its strip, and any other style draws
    // nothing.
    ColorScheme scheme = settings.getBorder(IdConstants.code18);

    switch (scheme.style) {

      case 1 :
        graphics.setColor(scheme.textColor);
        graphics.drawLine(0, height - 1, width - 1, height - 1);
        graphics.drawLine(width - 1, 0, width - 1, height - 1);
        graphics.setColor(scheme.lightGrayColor);
        graphics.drawLine(0, 0, width - 2, 0);
        graphics.drawLine(0, 0, 0, height - 2);
        graphics.setColor(scheme.backgroundColor);
        graphics.drawLine(1, 1, 1, height - 2);
        graphics.drawLine(1, 1, width - 2, 1);
        graphics.setColor(scheme.grayColor);
        graphics.drawLine(width - 2, 1, width - 2, height - 2);
        graphics.drawLine(1, height - 2, width - 2, height - 2);
        break;

      case 2 :
        graphics.setColor(scheme.whiteColor);
        graphics.drawLine(0, height - 1, width - 1, height - 1);
        graphics.drawLine(width - 1, 0, width - 1, height - 1);
        graphics.setColor(scheme.dimColor);
        graphics.drawLine(0, 0, width - 2, 0);
        graphics.drawLine(0, 0, 0, height - 2);
        graphics.setColor(scheme.linkColor);
        graphics.drawLine(1, 1, 1, height - 2);
        graphics.drawLine(1, 1, width - 2, 1);
        graphics.setColor(scheme.frameColor);
        graphics.drawLine(width - 2, 1, width - 2, height - 2);
        graphics.drawLine(1, height - 2, width - 2, height - 2);
        break;

      case 3 :
        graphics.setColor(scheme.darkColor);
        graphics.drawRect(0, 0, width - 1, height - 1);
        graphics.drawRect(1, 1, width - 3, height - 3);
        graphics.setColor(scheme.silverColor);
        graphics.drawRect(0, 0, width - 2, height - 2);
        break;

      case 4 :
        graphics.setColor(scheme.borderColor);
        if (scheme.leftWidth > 0) {
          graphics.fillRect(0, 0, width, scheme.leftWidth);
        }
        if (scheme.rightWidth > 0) {
          graphics.fillRect(0, 0, scheme.rightWidth, height);
        }
        if (scheme.topWidth > 0) {
          graphics.fillRect(0, height - scheme.topWidth, width, scheme.topWidth);
        }
        if (scheme.bottomWidth > 0) {
          graphics.fillRect(width - scheme.bottomWidth, 0, scheme.bottomWidth, height);
        }
        break;

      default :
        break;
    }
  }


  public Dimension getDimension() {
    return getSize();
  }

}
