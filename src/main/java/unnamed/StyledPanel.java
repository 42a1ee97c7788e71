/*
 * Paints a panel whose background, image layer, content and translucency come from a PropertyBag
 * of attributes. refreshState drops old painters and picks one of three modes: paint directly,
 * paint through a translucent cached image passed to ColorKeyFilter, or skip the panel's own
 * drawing. paint and paintOverlay build the background painters on the first paint that needs
 * them, call paintContent for subclass drawing and finish with paintForeground; only paint draws
 * the children in between. Until refreshState or refresh runs, painting builds no background.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

public class StyledPanel extends NullLayoutPanel implements IdConstants,
        SizeProvider {
    public PropertyBag attributes;
    private boolean enabled = true;
    private boolean visible = true;
    /**
     * useCache selects the cached image path, cacheDirty forces that image to be rebuilt on the
     * next paint, and needsRefresh asks the direct path to rebuild the background before painting.
     */
    private boolean useCache = false;
    private boolean cacheDirty = false;
    private boolean needsRefresh = false;
    /**
     * Created on the first cached paint and reused after that; releaseCache drops it.
     */
    private ColorKeyFilter imageCache;
    private BufferedImage image;
    private Rectangle clipBounds;
    /**
     * Set to the panel size at origin zero by resetBounds; the background and image painters draw
     * inside it.
     */
    private Rectangle bounds;
    private Paintable background;
    private Paintable textPainter;

    public StyledPanel(PropertyBag attributes) {
        this.attributes = attributes;
        clipBounds = new Rectangle();
        bounds = new Rectangle();
        ComponentRegistry.register(this);
    }

    /**
     * Old painters are refreshed and then dropped, so the next paint rebuilds them from the
     * current attributes. All flags are reset first, so a panel without code19, or with code19 at
     * 255 or more, paints directly and rebuilds its background once.
     */
    public void refreshState() {
        if (background != null) {
            background.refresh();
            background = null;
        }
        if (textPainter != null) {
            textPainter.refresh();
            textPainter = null;
        }
        useCache = false;
        needsRefresh = false;
        visible = true;
        cacheDirty = false;
        if (enabled) {
            if (attributes.containsKey(code19)) {
                int value = attributes.getInt(code19);
                // A code19 value of 128 turns on the cached path. A value of 0 together with a
                // code20 of 0 hides only the panel's own drawing; children and foreground are
                // still painted.
                if (value < 255) {
                    // use cache?
                    if (value == 0 && attributes.getByte(code20) == 0)
                        visible = false;
                    else {
                        useCache = true;
                        cacheDirty = true;
                    }
                }
            }

            if (!useCache)
                needsRefresh = true;
        }
    } // refreshState

    /**
     * Returns the width of this component.
     */
    public int measureWidth() {
        return getWidth();
    }

    /**
     * Returns the height of this component.
     */
    public int measureHeight() {
        return getHeight();
    }

    /**
     * Paints this component.
     */
    public void paint(Graphics g) {
        Shape clip = g.getClip();
        Graphics2D g2 = (Graphics2D) g;

        // A null clip means the whole panel may be drawn. When the clip misses the panel, only the
        // children and the foreground are painted.
        if (clip == null || clip.intersects(0, 0, getWidth(), getHeight())) {
            Globals.renderers.applyHints(g2);

            if (enabled && visible) {
                if (useCache) {
                    // The rebuild happens once per dirty state. The background is built, the
                    // content is rendered into a new translucent image the size of the panel, and
                    // ColorKeyFilter processes that image with code19 as its threshold. Later
                    // paints reuse the image until refreshState marks it dirty again.
                    if (cacheDirty) { // paint to cache
                        needsRefresh = false;
                        resetBounds();
                        buildBackground(false);
                        cacheDirty = false;
                        image = AppSettings2.mainWindow.graphicsConfig
                                .createCompatibleImage(getWidth(),
                                        getHeight(), Transparency.TRANSLUCENT);
                        Graphics2D g2Image = image.createGraphics();
                        Globals.renderers.applyHints(g2Image);
                        paintContent(g2Image);
                        g2Image.dispose();
                        if (imageCache == null)
                            imageCache = new ColorKeyFilter(attributes, this);
                        imageCache.setThreshold(attributes.getInt(code19));
                        imageCache.applyFilter(image);
                    }
                    // draw cache image
                    clipBounds.setBounds(0, 0, getWidth(), getHeight());
                    // The rectangle is preset to the full panel because
                    // Graphics.getClipBounds(Rectangle) leaves it unchanged when there is no clip.
                    clipBounds = g.getClipBounds(clipBounds);
                    // Source and destination rectangles are the same, so only the clipped part is
                    // copied, one to one. For a clip at 10,20 sized 30 by 40, image pixels from
                    // (10,20) to (40,60) land at the same place.
                    g2.drawImage(image, clipBounds.x, clipBounds.y,
                            clipBounds.x + clipBounds.width, clipBounds.y
                                    + clipBounds.height, clipBounds.x,
                            clipBounds.y, clipBounds.x + clipBounds.width,
                            clipBounds.y + clipBounds.height, this);
                } else // paint directly to graphics context
                {
                    // build background only when needed
                    if (needsRefresh) {
                        // Clearing the flag first means the background is built once per
                        // refreshState call, not on every paint.
                        needsRefresh = false;
                        resetBounds();
                        buildBackground(false);
                    }
                    paintContent(g2);
                } // not use cache
            } // visible
        } // clip hit
          // paint all children of this panel
        super.paint(g2);
        // Runs after the children are painted, so foreground drawing lands on top of them.
        paintForeground(g2);
    } // paint

    /**
     * Paints this component without its children; a vertical gradient
     * background is built with inverted colors.
     * 
     * @param g
     *            the graphics
     */
    public void paintOverlay(Graphics g) {
        // Same steps as paint, but the background is built in preview mode and super.paint is
        // skipped, so children are not drawn. Both methods share the cache flags and image:
        // whichever one paints first while the cache is dirty builds the image, and the other then
        // reuses it.
        Graphics2D g2 = (Graphics2D) g;
        Shape clip = g.getClip();

        if (clip == null || clip.intersects(0, 0, getWidth(), getHeight())) {
            Globals.renderers.applyHints(g2);

            if (enabled && visible) {
                if (useCache) {
                    if (cacheDirty) { // paint to cache
                        needsRefresh = false;
                        resetBounds();
                        buildBackground(true);
                        cacheDirty = false;
                        image = AppSettings2.mainWindow.graphicsConfig
                                .createCompatibleImage(getWidth(),
                                        getHeight(), Transparency.TRANSLUCENT);
                        Graphics2D g2Image = image.createGraphics();
                        Globals.renderers.applyHints(g2Image);
                        paintContent(g2Image);
                        g2Image.dispose();
                        if (imageCache == null)
                            imageCache = new ColorKeyFilter(attributes, this);
                        imageCache.setThreshold(attributes.getInt(code19));
                        imageCache.applyFilter(image);
                    }
                    // draw cache image
                    clipBounds.setBounds(0, 0, getWidth(), getHeight());
                    clipBounds = g.getClipBounds(clipBounds);
                    g2.drawImage(image, clipBounds.x, clipBounds.y,
                            clipBounds.x + clipBounds.width, clipBounds.y
                                    + clipBounds.height, clipBounds.x,
                            clipBounds.y, clipBounds.x + clipBounds.width,
                            clipBounds.y + clipBounds.height, this);
                } else { // paint directly to graphics context
                    // build background only when needed
                    if (needsRefresh) {
                        needsRefresh = false;
                        resetBounds();
                        buildBackground(true);
                    }
                    paintContent(g2);
                } // not use cache
            } // visible
        } // clip hit
        paintForeground(g2);
    }

    /**
     * Refreshes this panel by rebuilding its background and repainting it.
     */
    public void refresh() {
        // Uses bounds as left by the last resetBounds rather than the current size, and leaves the
        // cache flags untouched.
        buildBackground(false);
        repaint();
    } // refresh

    public void update(Graphics g) {
        if (isShowing())
            paint(g);
    } // update

    /**
     * Paints the content of this panel. Subclasses may override this method to
     * paint custom content.
     * 
     * @param g
     *            the Graphics object to paint to
     */
    public void paintContent(Graphics2D g) { // subclasses may override
    }

    /**
     * Paints the foreground of this panel. Subclasses may override to paint
     * custom foreground content.
     * 
     * @param g
     *            the Graphics object
     */
    public void paintForeground(Graphics2D g) { // subclasses may override
    }

    public void onBoundsChanged(Rectangle r) { // subclasses may override
    }

    public void updateContentPosition(boolean changeBounds) { // subclasses may override
    }

    private void resetBounds() {
        bounds.setBounds(0, 0, getWidth(), getHeight()); // reset
    }

    /**
     * Release the cache.
     */
    public void releaseCache() {
        // After this, cached painting makes a new image and filter only once refreshState has set
        // cacheDirty again.
        if (imageCache != null) {
            imageCache.release();
            imageCache = null;
        }
        if (image != null) {
            image.flush();
            image = null;
        }
    } // releaseCache

    /**
     * Calculates the background and sets required attributes.
     */
    private final void buildBackground(boolean doPreview) {
        // Type 1 is a solid fill with code12. Type 2 is a gradient between code13 and code14,
        // whose shape comes from code15. Any other type leaves background as it was, which is null
        // after refreshState.
        byte backgroundType = attributes.getByte(code11);
        if (backgroundType == 1) // color fill
            background = new ColorPainter(attributes.getColor(code12));
        else if (backgroundType == 2) { // gradient fill
            Color color1 = attributes.getColor(code13);
            Color color2 = attributes.getColor(code14);
            byte fillType = attributes.getByte(code15);

            // Fill type 0 runs left to right across the full width and 1 runs top to bottom. Any
            // other value goes to PatternImage with the fill type and both colors.
            if (fillType == 0)
                background = new GradientFill(
                        bounds.x,
                        bounds.y,
                        color1,
                        bounds.x + bounds.width,
                        bounds.y,
                        color2);
            else if (fillType == 1) {
                // Preview swaps the colors only for the vertical gradient, so a fill that normally
                // goes from white at the top to black at the bottom is shown from black to white.
                if (doPreview) {
                    Color temp = color1;
                    color1 = color2;
                    color2 = temp;
                } // invert colors
                background = new GradientFill(bounds.x, bounds.y, color1,
                        bounds.x, bounds.y + bounds.height, color2);
            } else
                background = new PatternImage(fillType, color1, color2,
                        bounds.width, bounds.height, attributes.view);
        }
        if (attributes.containsKey(code16)) {
            String value = attributes.getString(code16);
            // An empty string adds no image layer, so after refreshState textPainter stays null.
            if (!value.equals(""))
                textPainter = new ImageBackground(bounds, attributes.view,
                        value);
        }
    } // buildBackground

    /**
     * Paints the background.
     */
    public final void paintBackground(Graphics2D g) {
        // Draws nothing until buildBackground has made a painter.
        if (background != null)
            background.paint(g, bounds);
    } // paintBackground

    public final void paintTextLayer(Graphics2D g) {
        if (textPainter != null)
            textPainter.paint(g, bounds);
    }

    /**
     * Draws border lines.
     */
    public final void paintBorderLines(Graphics2D g, int width, int height) {
        // The style of the code18 ColorScheme picks the drawing. Styles 1 and 2 draw a two-pixel
        // bevel with different color sets, style 3 draws a double dark frame with a silver line,
        // style 4 fills solid strips, and any other style draws nothing.
        ColorScheme border = attributes.getBorder(code18);
        switch (border.style) {
        // The outer bottom and right lines use textColor and the outer top and left use
        // lightGrayColor; an inner ring one pixel in uses backgroundColor and grayColor.
        case 1:
            g.setColor(border.textColor);
            g.drawLine(0, height - 1, width - 1, height - 1);
            g.drawLine(width - 1, 0, width - 1, height - 1);
            g.setColor(border.lightGrayColor);
            g.drawLine(0, 0, width - 2, 0);
            g.drawLine(0, 0, 0, height - 2);

            g.setColor(border.backgroundColor);
            g.drawLine(1, 1, 1, height - 2);
            g.drawLine(1, 1, width - 2, 1);

            g.setColor(border.grayColor);
            g.drawLine(width - 2, 1, width - 2, height - 2);
            g.drawLine(1, height - 2, width - 2, height - 2);
            break;

        case 2:
            g.setColor(border.whiteColor);
            g.drawLine(0, height - 1, width - 1, height - 1);
            g.drawLine(width - 1, 0, width - 1, height - 1);
            g.setColor(border.dimColor);
            g.drawLine(0, 0, width - 2, 0);
            g.drawLine(0, 0, 0, height - 2);

            g.setColor(border.linkColor);
            g.drawLine(1, 1, 1, height - 2);
            g.drawLine(1, 1, width - 2, 1);

            g.setColor(border.frameColor);
            g.drawLine(width - 2, 1, width - 2, height - 2);
            g.drawLine(1, height - 2, width - 2, height - 2);
            break;

        case 3:
            g.setColor(border.darkColor);
            g.drawRect(0, 0, width - 1, height - 1);
            g.drawRect(1, 1, width - 3, height - 3);
            g.setColor(border.silverColor);
            g.drawRect(0, 0, width - 2, height - 2);
            break;

        // Each strip is drawn in borderColor, and only when its width field is above zero.
        case 4: // color border with a width per side
            g.setColor(border.borderColor);

            if (border.leftWidth > 0)
                g.fillRect(0, 0, width, border.leftWidth);
            if (border.rightWidth > 0)
                g.fillRect(0, 0, border.rightWidth, height);
            if (border.topWidth > 0)
                g.fillRect(0, height - border.topWidth, width, border.topWidth);
            if (border.bottomWidth > 0)
                g.fillRect(width - border.bottomWidth, 0, border.bottomWidth,
                        height);
            break;
        } // border.style
    } // paintBorderLines
}/* StyledPanel */
