/*
 * Paints one layout element held in context as an AWT container, with subclasses supplying the
 * drawing through paintContent and the empty hook methods. The constructor picks the cursor,
 * mirrors the element's visibility, links context.component back to this panel and adds a
 * ComponentMouseHandler unless the style type is 16. loadStyle resets the cached images and, from
 * the opacity property, decides whether paint draws directly, through a once-built tinted
 * off-screen image, or not at all. paintGradient, paintBackgroundImage and paintBevel draw from
 * context properties, and addChild spreads a shared mouseHandler to children.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.FilteredImageSource;

public abstract class PaintablePanel extends Container implements IntegerConstants, PreferredSizeProvider {
    /**
     * The element whose properties drive every paint step; the constructor stores this panel in
     * context.component.
     */
    public TextLayoutElement context;
    public boolean enabled = true;
    /**
     * When false, paint draws only the children and loadStyle ignores the opacity property.
     */
    public boolean effectsEnabled = true;
    /**
     * True when loadStyle found partial opacity, so paint copies from filteredImage instead of
     * drawing content directly.
     */
    public boolean effectApplied = false;
    /**
     * False only when opacity is 0 and the VALUE_20 byte is 0; paint then draws no own content,
     * only children.
     */
    private boolean paintable = true;
    /**
     * Set by loadStyle and cleared by the first paint that builds filteredImage, so the filtered
     * image is rebuilt once per loadStyle and reused afterwards.
     */
    private boolean rendering = false;
    /**
     * Created on first use and kept; each rebuild only updates its level.
     */
    private ColorTintFilter imageFilter;
    private Image filteredImage;
    /**
     * Loaded lazily by paintBackgroundImage and flushed by loadStyle, so a changed image path
     * takes effect after the next loadStyle.
     */
    private Image backgroundImage;
    private Rectangle clipBounds;
    /**
     * When set, attachListeners gives each added child this same handler for mouse and motion
     * events, plus a hand cursor.
     */
    public TabStrip mouseHandler = null;
    /**
     * Cursor restored by HoverCursorListener when the pointer leaves a hit area.
     */
    public Cursor cursor;

    public PaintablePanel(TextLayoutElement context) {
        this.context = context;
        boolean linkStyle = false;
        // The loop stops at the first non-null section whose isValid is true; null entries are
        // skipped, so an empty or all-null array keeps the default cursor.
        for (int i = 0; i < context.sections.length && !linkStyle; ++i) {
            if (context.sections[i] == null) continue;
            linkStyle = context.sections[i].isValid();
        }
        this.cursor = linkStyle ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor();
        this.setBackground(null);
        // Hiding goes through the overridden setVisible, which only fetches on true, so an
        // invisible element triggers no fetchThread call here.
        if (!this.context.visible) {
            this.setVisible(false);
        }
        this.context.component = this;
        // Elements whose VALUE_1 style has type 16 get no ComponentMouseHandler.
        if (this.context.getStyle(IntegerConstants.VALUE_1).type != 16) {
            this.addMouseListener(new ComponentMouseHandler(this.context, this));
        }
    }

    public final void addChild(PaintablePanel child) {
        // Index 0 is the top of the AWT z-order, so each newly added child paints over the earlier
        // ones.
        this.getContentContainer().add(child, 0);
        this.attachListeners(child);
    }

    public void attachListeners(PaintablePanel child) {
        // Without a shared mouseHandler the child keeps its own cursor and listeners unchanged.
        if (this.mouseHandler != null) {
            child.cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
            child.mouseHandler = this.mouseHandler;
            child.addMouseListener(this.mouseHandler);
            child.addMouseMotionListener(this.mouseHandler);
        }
    }

    public void loadStyle() {
        // Flushing and dropping the cached background image forces paintBackgroundImage to reload
        // it from the current path.
        if (this.backgroundImage != null) {
            this.backgroundImage.flush();
            this.backgroundImage = null;
        }
        this.effectApplied = false;
        this.paintable = true;
        this.rendering = false;
        // Partial opacity is painted through an off-screen filtered image; full transparency paints nothing
        if (this.effectsEnabled && this.context.hasProperty(IntegerConstants.VALUE_19)) {
            int opacity = this.context.getInt(IntegerConstants.VALUE_19);
            // For example opacity 128 sets effectApplied and rendering; 0 with a zero VALUE_20
            // byte makes the panel unpaintable; 255 or more, or no opacity property, leaves direct
            // painting.
            if (opacity < 255) {
                if (opacity == 0 && this.context.getByte(IntegerConstants.VALUE_20) == 0) {
                    this.paintable = false;
                } else {
                    this.effectApplied = true;
                    this.rendering = true;
                }
            }
        }
    }

    public void bindData(Object obj) {
    }

    public void onRefresh() {
    }

    public void updateBounds(Rectangle rect) {
    }

    public void onClear() {
    }

    /**
     * Re-adds this panel to its parent at targetIndex to change its stacking position, then
     * revalidates and repaints the parent; without a parent nothing happens. The index counts
     * positions after removal, and Container.add rejects one outside them with
     * IllegalArgumentException.
     */
    public void showPage(int targetIndex) {
        Container parent = this.getParent();
        if (parent != null) {
            parent.remove(this);
            parent.add(this, targetIndex);
            parent.validate();
            parent.repaint();
        }
    }

    /**
     * Subclasses may return an inner container; addChild then adds children there instead of to
     * this panel.
     */
    public Container getContentContainer() {
        return this;
    }

    @Override
    public void paint(Graphics g) {
        if (this.effectsEnabled && this.paintable) {
            Dimension size = this.getSize();
            // Clamping keeps the off-screen image at least 1x1 even while the panel has zero size.
            size.width = Math.max(1, size.width);
            size.height = Math.max(1, size.height);
            if (this.effectApplied) {
                // The off-screen image is built only on the first paint after loadStyle; later
                // paints reuse filteredImage even if the content would now draw differently.
                if (this.rendering) {
                    this.rendering = false;
                    Image img = this.createImage(size.width, size.height);
                    Graphics imgGraphics = img.getGraphics();
                    // The image is filled with the application background color first, so areas
                    // paintContent leaves untouched still pass through the filter as that color.
                    imgGraphics.setColor(new Color(AppState.backgroundColor));
                    imgGraphics.fillRect(0, 0, size.width, size.height);
                    this.paintContent(imgGraphics);
                    imgGraphics.dispose();
                    if (this.imageFilter == null) {
                        this.imageFilter = new ColorTintFilter(this.context, this);
                    }
                    // The filter level is read from the opacity property at build time, not on
                    // every paint.
                    this.imageFilter.setLevel(this.context.getInt(IntegerConstants.VALUE_19));
                    this.filteredImage = this.createImage(new FilteredImageSource(img.getSource(), this.imageFilter));
                }
                // Only the clip region is copied, at 1:1 scale and the same coordinates in image
                // and panel; a null clip means the whole panel.
                this.clipBounds = g.getClipBounds();
                if (this.clipBounds == null) {
                    this.clipBounds = new Rectangle(0, 0, size.width, size.height);
                }
                g.drawImage(this.filteredImage, this.clipBounds.x, this.clipBounds.y, this.clipBounds.x + this.clipBounds.width, this.clipBounds.y + this.clipBounds.height, this.clipBounds.x, this.clipBounds.y, this.clipBounds.x + this.clipBounds.width, this.clipBounds.y + this.clipBounds.height, this);
            } else {
                this.paintContent(g);
            }
        }
        // Children are painted after and over this panel's content and never through the tint
        // filter, also when paintable is false.
        super.paint(g);
    }

    @Override
    public void update(Graphics g) {
        this.paint(g);
    }

    public void paintContent(Graphics g) {
    }

    public Dimension getDisplaySize() {
        return this.getSize();
    }

    public void onPrepare() {
    }

    public void initialize() {
    }

    @Override
    public void setVisible(boolean visible) {
        // Showing the panel calls fetchThread(1) on the element's controller before the visibility
        // change; hiding does not.
        if (visible) {
            this.context.controller.fetchThread(1);
        }
        super.setVisible(visible);
    }

    /**
     * Fills the given rectangle from the VALUE_11 byte: 0 draws nothing, 1 fills with the VALUE_12
     * color, 2 blends from the VALUE_13 color to the VALUE_14 color in the shape chosen by the
     * VALUE_15 byte. Other type values and gradient shapes outside 0 to 5 draw nothing.
     */
    public final void paintGradient(Graphics g, int x, int y, int width, int height) {
        Color c2;
        int r2;
        int g2;
        int b2;
        byte type = this.context.getByte(IntegerConstants.VALUE_11);
        if (type == 0) {
            return;
        }
        switch (type) {
            case 1: {
                g.setColor(this.context.getColor(IntegerConstants.VALUE_12));
                g.fillRect(x, y, width, height);
                break;
            }
            case 2: {
                Color c1 = this.context.getColor(IntegerConstants.VALUE_13);
                c2 = this.context.getColor(IntegerConstants.VALUE_14);
                byte gradientType = this.context.getByte(IntegerConstants.VALUE_15);
                int r1 = c1.getRed();
                int g1 = c1.getGreen();
                int b1 = c1.getBlue();
                r2 = c2.getRed();
                g2 = c2.getGreen();
                b2 = c2.getBlue();
                switch (gradientType) {
                    case 0: {
                        // One vertical line per column, stepping linearly from c1; for width 4 and
                        // red 0 to 200 the step is 50, so columns get 0, 50, 100, 150 and the last
                        // column stays one step short of c2. Each line spans height + 1 pixels.
                        float deltaR2 = (float)(c2.getRed() - r1) / (float)width;
                        float deltaG = (float)(c2.getGreen() - g1) / (float)width;
                        float deltaB2 = (float)(c2.getBlue() - b1) / (float)width;
                        for (int i = 0; i < width; ++i) {
                            g.setColor(new Color(Math.round((float)r1 + deltaR2 * (float)i), Math.round((float)g1 + deltaG * (float)i), Math.round((float)b1 + deltaB2 * (float)i)));
                            g.drawLine(i + x, y, i + x, y + height);
                        }
                        return;
                    }
                    case 1: {
                        // Same linear blend as the horizontal case, one horizontal line per row
                        // from top to bottom.
                        float deltaR3 = (float)(c2.getRed() - r1) / (float)height;
                        float deltaG = (float)(c2.getGreen() - g1) / (float)height;
                        float deltaB3 = (float)(c2.getBlue() - b1) / (float)height;
                        for (int i = 0; i < height; ++i) {
                            g.setColor(new Color(Math.round((float)r1 + deltaR3 * (float)i), Math.round((float)g1 + deltaG * (float)i), Math.round((float)b1 + deltaB3 * (float)i)));
                            g.drawLine(x, i + y, x + width, i + y);
                        }
                        return;
                    }
                    case 2: {
                        int r4 = Math.max(width, height);
                        float deltaR4 = (float)(c2.getRed() - r1) / (float)r4 * 0.5f;
                        float deltaG = (float)(c2.getGreen() - g1) / (float)r4 * 0.5f;
                        float deltaB4 = (float)(c2.getBlue() - b1) / (float)r4 * 0.5f;
                        if (height >= width) {
                            // mx2 scales the second line end so the lines keep the slope of the
                            // rectangle's anti-diagonal when width and height differ.
                            float mx = (float)width / (float)height;
                            for (int i = 0; i < height; ++i) {
                                int mx2 = Math.round((float)i * mx);
                                g.setColor(new Color(Math.round((float)r1 + deltaR4 * (float)i), Math.round((float)g1 + deltaG * (float)i), Math.round((float)b1 + deltaB4 * (float)i)));
                                g.drawLine(x, i + y, x + mx2, y);
                                g.setColor(new Color(Math.round((float)r2 - deltaR4 * (float)i), Math.round((float)g2 - deltaG * (float)i), Math.round((float)b2 - deltaB4 * (float)i)));
                                g.drawLine(x + width - mx2, y + height, x + width, y + height - i);
                            }
                        } else {
                            float mx = (float)height / (float)width;
                            for (int i = 0; i < width; ++i) {
                                int mx2 = Math.round((float)i * mx);
                                g.setColor(new Color(Math.round((float)r1 + deltaR4 * (float)i), Math.round((float)g1 + deltaG * (float)i), Math.round((float)b1 + deltaB4 * (float)i)));
                                g.drawLine(i + x, y, x, y + mx2);
                                g.setColor(new Color(Math.round((float)r2 - deltaR4 * (float)i), Math.round((float)g2 - deltaG * (float)i), Math.round((float)b2 - deltaB4 * (float)i)));
                                g.drawLine(x + width, y + height - mx2, x + width - i, y + height);
                            }
                        }
                        // A final line in the midpoint color, the smaller value plus half the
                        // difference (100 for 0 and 200), covers the bottom-left to top-right
                        // diagonal where the two halves meet.
                        g.setColor(new Color(Math.min(r1, c2.getRed()) + (int)Math.round((float)Math.abs(r1 - c2.getRed()) * 0.5), Math.min(g1, c2.getGreen()) + (int)Math.round((float)Math.abs(g1 - c2.getGreen()) * 0.5), Math.min(b1, c2.getBlue()) + (int)Math.round((float)Math.abs(b1 - c2.getBlue()) * 0.5)));
                        g.drawLine(x, y + height, x + width, y);
                        return;
                    }
                    case 3: {
                        // Mirror of the previous shape: c1 sweeps from the top-right corner, c2
                        // from the bottom-left, and the midpoint line runs from top-left to
                        // bottom-right.
                        int r3 = Math.max(width, height);
                        float deltaR5 = (float)(c2.getRed() - r1) / (float)r3 * 0.5f;
                        float deltaG = (float)(c2.getGreen() - g1) / (float)r3 * 0.5f;
                        float deltaB5 = (float)(c2.getBlue() - b1) / (float)r3 * 0.5f;
                        if (height >= width) {
                            float mx = (float)width / (float)height;
                            for (int i = 0; i < height; ++i) {
                                int mx2 = Math.round((float)i * mx);
                                g.setColor(new Color(Math.round((float)r1 + deltaR5 * (float)i), Math.round((float)g1 + deltaG * (float)i), Math.round((float)b1 + deltaB5 * (float)i)));
                                g.drawLine(x + width - mx2, y, x + width, y + i);
                                g.setColor(new Color(Math.round((float)r2 - deltaR5 * (float)i), Math.round((float)g2 - deltaG * (float)i), Math.round((float)b2 - deltaB5 * (float)i)));
                                g.drawLine(x, y + height - i, x + mx2, y + height);
                            }
                        } else {
                            float mx = (float)height / (float)width;
                            for (int i = 0; i < width; ++i) {
                                int mx2 = Math.round((float)i * mx);
                                g.setColor(new Color(Math.round((float)r1 + deltaR5 * (float)i), Math.round((float)g1 + deltaG * (float)i), Math.round((float)b1 + deltaB5 * (float)i)));
                                g.drawLine(x + width - i, y, x + width, y + mx2);
                                g.setColor(new Color(Math.round((float)r2 - deltaR5 * (float)i), Math.round((float)g2 - deltaG * (float)i), Math.round((float)b2 - deltaB5 * (float)i)));
                                g.drawLine(x, y + height - mx2, x + i, y + height);
                            }
                        }
                        g.setColor(new Color(Math.min(r1, c2.getRed()) + (int)Math.round((float)Math.abs(r1 - c2.getRed()) * 0.5), Math.min(g1, c2.getGreen()) + (int)Math.round((float)Math.abs(g1 - c2.getGreen()) * 0.5), Math.min(b1, c2.getBlue()) + (int)Math.round((float)Math.abs(b1 - c2.getBlue()) * 0.5)));
                        g.drawLine(x, y, x + width, y + height);
                        return;
                    }
                    case 4: {
                        int r4 = Math.max(width, height);
                        // Nested rectangles shrink toward the centre over max/2 steps, so the step
                        // is doubled to cover the whole distance. With height 100, width 50 and
                        // red 0 to 200 the step is 4, ring 10 is a 30x80 rectangle inset by 5 and
                        // 10, and the innermost ring reaches red 196.
                        float deltaR6 = (float)(c2.getRed() - r1) / (float)r4 * 2.0f;
                        float deltaG = (float)(c2.getGreen() - g1) / (float)r4 * 2.0f;
                        float deltaB6 = (float)(c2.getBlue() - b1) / (float)r4 * 2.0f;
                        if (height >= width) {
                            int mx = height / 2;
                            float ratio = (float)width / (float)height;
                            for (int i = 0; i < mx; ++i) {
                                int mx2 = Math.round((float)i * ratio);
                                g.setColor(new Color(Math.round((float)r1 + deltaR6 * (float)i), Math.round((float)g1 + deltaG * (float)i), Math.round((float)b1 + deltaB6 * (float)i)));
                                g.fillRect(x + mx2, y + i, width - 2 * mx2, height - 2 * i);
                            }
                        } else {
                            int mx = width / 2;
                            float ratio = (float)height / (float)width;
                            for (int i = 0; i < mx; ++i) {
                                int mx2 = Math.round((float)i * ratio);
                                g.setColor(new Color(Math.round((float)r1 + deltaR6 * (float)i), Math.round((float)g1 + deltaG * (float)i), Math.round((float)b1 + deltaB6 * (float)i)));
                                g.fillRect(x + i, y + mx2, width - 2 * i, height - 2 * mx2);
                            }
                        }
                        return;
                    }
                    case 5: {
                        int r3 = Math.max(width, height);
                        float deltaR7 = (float)(c2.getRed() - r1) / (float)r3 * 2.0f;
                        float deltaG = (float)(c2.getGreen() - g1) / (float)r3 * 2.0f;
                        float deltaB7 = (float)(c2.getBlue() - b1) / (float)r3 * 2.0f;
                        // Same stepping as the rectangle case but with ovals; the c1 fill
                        // underneath keeps the corners outside the largest oval in c1.
                        g.setColor(c1);
                        g.fillRect(x, y, width, height);
                        if (height >= width) {
                            int mx = height / 2;
                            float ratio = (float)width / (float)height;
                            for (int i = 0; i < mx; ++i) {
                                int mx2 = Math.round((float)i * ratio);
                                g.setColor(new Color(Math.round((float)r1 + deltaR7 * (float)i), Math.round((float)g1 + deltaG * (float)i), Math.round((float)b1 + deltaB7 * (float)i)));
                                g.fillOval(x + mx2, y + i, width - 2 * mx2, height - 2 * i);
                            }
                        } else {
                            int mx = width / 2;
                            float ratio = (float)height / (float)width;
                            for (int i = 0; i < mx; ++i) {
                                int mx2 = Math.round((float)i * ratio);
                                g.setColor(new Color(Math.round((float)r1 + deltaR7 * (float)i), Math.round((float)g1 + deltaG * (float)i), Math.round((float)b1 + deltaB7 * (float)i)));
                                g.fillOval(x + i, y + mx2, width - 2 * i, height - 2 * mx2);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Draws the image named by the VALUE_16 string in the given rectangle; an empty path draws
     * nothing. The VALUE_17 byte picks the layout: 0 centers it at natural size, 1 stretches it to
     * the rectangle, 2 tiles it, other values draw nothing. Any exception is printed and the image
     * is skipped for this paint.
     */
    public final void paintBackgroundImage(Graphics g, int x, int y, int width, int height) {
        try {
            String imagePath = this.context.getString(IntegerConstants.VALUE_16);
            if (!imagePath.equals("")) {
                if (this.backgroundImage == null) {
                    // Loaded once and cached; this panel is passed to the loader as its component
                    // argument.
                    this.backgroundImage = AppState.mainWindow.loadImage(imagePath, this, true);
                }
                if (this.backgroundImage != null) {
                    switch (this.context.getByte(IntegerConstants.VALUE_17)) {
                        case 0: {
                            // An image larger than the rectangle gets negative offsets and is
                            // cropped equally on both sides; for width 200 and image width 100 the
                            // offset is 50.
                            int dx2 = (width - this.backgroundImage.getWidth(this)) / 2;
                            int dy = (height - this.backgroundImage.getHeight(this)) / 2;
                            g.drawImage(this.backgroundImage, x + dx2, y + dy, this);
                            return;
                        }
                        case 1: {
                            g.drawImage(this.backgroundImage, x, y, width, height, this);
                            return;
                        }
                        case 2: {
                            int imgW = this.backgroundImage.getWidth(this);
                            int imgH = this.backgroundImage.getHeight(this);
                            // Counts a partial tile at the right and bottom edges: width 250 with
                            // image width 100 gives 2 + 1 = 3 tiles.
                            int tilesX = width / imgW + (width % imgW > 0 ? 1 : 0);
                            int tilesY = height / imgH + (height % imgH > 0 ? 1 : 0);
                            for (int tx = 0; tx < tilesX; ++tx) {
                                for (int ty = 0; ty < tilesY; ++ty) {
                                    int dx2 = x + tx * imgW;
                                    int dy = y + ty * imgH;
                                    // Edge tiles draw only the top-left dw by dh part of the image
                                    // at 1:1 scale instead of shrinking it; the third tile in the
                                    // example above is 50 pixels wide.
                                    int dw = Math.min(imgW, width - imgW * tx);
                                    int dh = Math.min(imgH, height - imgH * ty);
                                    g.drawImage(this.backgroundImage, dx2, dy, dx2 + dw, dy + dh, 0, 0, dw, dh, this);
                                }
                            }
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a border from the VALUE_18 metrics at coordinates relative to (0, 0), unlike the other
     * helpers; styles outside 1 to 4 draw nothing.
     */
    public final void paintBevel(Graphics g, int width, int height) {
        ColorScheme bevel = this.context.getMetrics((Object) IntegerConstants.VALUE_18);
        switch (bevel.style) {
            // Two-pixel two-tone edge: the outer bottom and right lines in one color, the outer
            // top and left in another, then an inner ring in two more colors; style 2 repeats the
            // layout with a different set of colors.
            case 1: {
                g.setColor(bevel.textColor);
                g.drawLine(0, height - 1, width - 1, height - 1);
                g.drawLine(width - 1, 0, width - 1, height - 1);
                g.setColor(bevel.lightGrayColor);
                g.drawLine(0, 0, width - 2, 0);
                g.drawLine(0, 0, 0, height - 2);
                g.setColor(bevel.backgroundColor);
                g.drawLine(1, 1, 1, height - 2);
                g.drawLine(1, 1, width - 2, 1);
                g.setColor(bevel.grayColor);
                g.drawLine(width - 2, 1, width - 2, height - 2);
                g.drawLine(1, height - 2, width - 2, height - 2);
                break;
            }
            case 2: {
                g.setColor(bevel.whiteColor);
                g.drawLine(0, height - 1, width - 1, height - 1);
                g.drawLine(width - 1, 0, width - 1, height - 1);
                g.setColor(bevel.dimColor);
                g.drawLine(0, 0, width - 2, 0);
                g.drawLine(0, 0, 0, height - 2);
                g.setColor(bevel.linkColor);
                g.drawLine(1, 1, 1, height - 2);
                g.drawLine(1, 1, width - 2, 1);
                g.setColor(bevel.frameColor);
                g.drawLine(width - 2, 1, width - 2, height - 2);
                g.drawLine(1, height - 2, width - 2, height - 2);
                break;
            }
            case 3: {
                // Two nested rectangles in darkColor, then a silverColor rectangle one pixel short
                // at the right and bottom drawn over them.
                g.setColor(bevel.darkColor);
                g.drawRect(0, 0, width - 1, height - 1);
                g.drawRect(1, 1, width - 3, height - 3);
                g.setColor(bevel.silverColor);
                g.drawRect(0, 0, width - 2, height - 2);
                break;
            }
            case 4: {
                g.setColor(bevel.borderColor);
                // Solid bands along the edges, each skipped when its width is 0 or less: leftWidth
                // sets the top band, rightWidth the left band, topWidth the bottom band and
                // bottomWidth the right band.
                if (bevel.leftWidth > 0) {
                    g.fillRect(0, 0, width, bevel.leftWidth);
                }
                if (bevel.rightWidth > 0) {
                    g.fillRect(0, 0, bevel.rightWidth, height);
                }
                if (bevel.topWidth > 0) {
                    g.fillRect(0, height - bevel.topWidth, width, bevel.topWidth);
                }
                if (bevel.bottomWidth <= 0) break;
                g.fillRect(width - bevel.bottomWidth, 0, bevel.bottomWidth, height);
            }
        }
    }

    /**
     * Mouse listener bound to the enclosing panel that shows a hand cursor over hit areas with a
     * nonzero kind and hands a pressed area to the main window; drags are ignored.
     */
    class HoverCursorListener
    extends MouseAdapter
    implements MouseMotionListener {
        private final PaintablePanel owner;

        public HoverCursorListener() {
            this.owner = PaintablePanel.this;
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            // A null area or kind 0 counts as no target and restores the panel's own cursor.
            StreamRecord area = this.owner.context.getHitArea(e.getPoint());
            if (area != null && area.kind != 0) {
                this.owner.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            } else {
                this.owner.setCursor(this.owner.cursor);
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            StreamRecord area = this.owner.context.getHitArea(e.getPoint());
            if (area != null && area.kind != 0) {
                // Only presses on an area with a nonzero kind are forwarded; other presses do
                // nothing.
                AppState.mainWindow.handleEvent(area);
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
        }
    }
}
