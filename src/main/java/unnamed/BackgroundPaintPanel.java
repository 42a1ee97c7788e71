/*
 * Panel that, only in debug mode, covers its whole area with either a plain colour or a repeating
 * black-and-white texture, chosen once by the constructor flag.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class BackgroundPaintPanel extends NullLayoutPanel {
	private boolean tiled;
	private Paint fillPaint;
	
	public BackgroundPaintPanel(boolean tiled) {
		super();
		this.tiled = tiled;
		// With tiled set, the fill is a plain colour that setBackground can replace later;
		// otherwise it is the fixed texture built below.
		if (tiled) {
			fillPaint = Color.white;
		} else {
			// 4x4 checkerboard texture
    		BufferedImage bimg = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
    		Graphics g = bimg.getGraphics();
    		g.setColor(Color.white);
    		g.fillRect(0, 0, 4, 4);
    		g.setColor(Color.black);
    		// Only the top-left 2x2 quadrant is black, so tiling the 4x4 image puts a black square
    		// every 4 pixels on white.
    		g.fillRect(0, 0, 2, 2);
    		g.dispose();
    		fillPaint = new TexturePaint(bimg, new Rectangle2D.Double(0, 0, 4, 4));
		}
	}
	
	public void setBackground(Color col) {
		if (tiled) fillPaint = col;
		repaint();
	}
	
	public void paint(Graphics g) {
		// When debugMode is off, this override draws nothing at all.
		if (AppSettings2.debugMode) {
			Graphics2D g2d = (Graphics2D) g;
			Globals.renderers.applyHints(g2d);
			g2d.setPaint(fillPaint);
			g2d.fill(new Rectangle(0, 0, getWidth(), getHeight()));
		}
	}
}
