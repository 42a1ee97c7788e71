/*
 * Layered pane base class that draws its content from an off-screen image. createBuffer makes a
 * compatible image, fills it with the UI control colour, and sets anti-aliasing hints and an
 * 11-point SansSerif font before the subclass paints into it through paintBuffer. Until a buffer
 * exists, paint skips paintContent and paints only the children, including two dark side panels.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Base class for renderlets.
 */

public abstract class RenderPane extends JLayeredPane {
	private Font font;
	public String title;
	public int zoom = 0;
	public int width;
	public int gap;
	public Rectangle bounds;
	public FontMetrics metrics;
	public Rectangle2D textBounds;
	private RenderingHints renderingHints;
	public java.awt.image.BufferedImage buffer;
	public ImageEditor model;
	public JPanel leftPanel;
	public JPanel rightPanel;
	public final int headerHeight = 22;
	public final int maxSize = 10000;
	
	/**
	 * Constructor.
	 */
	
	public RenderPane(ImageEditor model) {
		this.model = model;
		// Non-opaque, so areas the subclass leaves unpainted show what lies beneath.
		setOpaque(false);
		bounds = new Rectangle();
		font = new Font("SansSerif", Font.PLAIN, 11);
		// Metrics for the same font that createBuffer sets on the buffer's graphics.
		metrics = this.getFontMetrics(font);
		gap = 10;
		leftPanel = new JPanel(){
			{
				setOpaque(true);
			}
			
			public void updateUI() {
				super.updateUI();
				// Re-read in updateUI, so a look-and-feel change recolours the panel with
				// controlDkShadow.
				setBackground(UIManager.getColor("controlDkShadow"));
			}
			
		};
		rightPanel = new JPanel() {
			{
				setOpaque(true);
			}

			public void updateUI() {
				super.updateUI();
				setBackground(UIManager.getColor("controlDkShadow"));
			}
			
		};
		// With a null layout the side panels get no size here; their bounds must be set
		// explicitly.
		this.setLayout(null);
		this.add(leftPanel);
		this.add(rightPanel);
		renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}
	
	/**
	 * Paints into the off-screen buffer.
	 */
	
	public abstract void paintBuffer(Graphics2D g);
	
	/**
	 * Paints the content while a buffer exists.
	 */
	
	public abstract void paintContent(Graphics g);
	
	/**
	 * Creates the off-screen buffer and paints it.
	 */
	
	public void createBuffer(int width, int height ){
		// Replaces any earlier buffer, at the size the caller gives.
		buffer = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage(width, height);
		java.awt.Graphics2D g2 = buffer.createGraphics();
		g2.setRenderingHints(renderingHints);
		g2.setColor(UIManager.getColor("control"));
		g2.fillRect(0,0,width,height);
		g2.setFont(font);
		paintBuffer(g2);
		g2.dispose();
	}
	
	public void paint(Graphics g){
		if(buffer != null)
			paintContent(g);
		// Content is painted first, then super paints the children on top.
		super.paint(g);
	}
}
