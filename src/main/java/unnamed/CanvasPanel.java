/*
 * Abstract transparent panel that renders its content once into an offscreen image and then paints
 * from that image. renderBuffer creates a compatible image of the requested size and fills it with
 * the look-and-feel control colour. It applies antialiasing and quality hints and an 11-point
 * label font, then passes the graphics to drawContent2D. paint calls drawContent only after such a
 * buffer exists, and then lets Swing paint child components on top.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.UIManager;

public abstract class CanvasPanel extends JPanel {
    public Cursor cursor;
    private Font labelFont;
    public String title;
    public int offset = 0;
    public int tickLength;
    public int rowHeight;
    public Rectangle bounds;
    public FontMetrics metrics;
    public Rectangle2D textBounds;
    private RenderingHints renderHints;
    public RulerScrollPane context;
    public BufferedImage buffer;
    public int hoverIndex;
    public int selectedIndex;
    public Color shadowColor;

    public CanvasPanel(RulerScrollPane context) {
        this.context = context;
        this.setOpaque(false);
        this.bounds = new Rectangle();
        // Derived at 11 points from the current component font; the metrics come from the same
        // font, so text measured here matches what renderBuffer draws.
        this.labelFont = this.getFont().deriveFont(11.0f);
        this.metrics = this.getFontMetrics(this.labelFont);
        this.rowHeight = 10;
        // Both indices start at -1, below any valid index.
        this.selectedIndex = -1;
        this.hoverIndex = -1;
        this.setLayout(null);
        this.renderHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        this.renderHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        this.renderHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public abstract void drawContent2D(Graphics2D g);

    public abstract void drawContent(Graphics g);

    public void renderBuffer(int width, int height) {
        this.buffer = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage(width, height);
        Graphics2D g = this.buffer.createGraphics();
        g.setRenderingHints(this.renderHints);
        g.setColor(UIManager.getColor("control"));
        g.fillRect(0, 0, width, height);
        g.setFont(this.labelFont);
        this.drawContent2D(g);
        g.dispose();
    }

    @Override
    public void paint(Graphics g) {
        if (this.buffer != null) {
            this.drawContent(g);
        }
        // Runs after drawContent so child components paint over the buffered content.
        super.paint(g);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Read after super.updateUI so the shadow colour follows a look-and-feel change. JPanel's
        // constructor also calls updateUI, so the field is already set when this class's
        // constructor body runs.
        this.shadowColor = UIManager.getColor("controlDkShadow");
    }
}
