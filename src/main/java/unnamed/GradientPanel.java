/*
 * Frames a single chat client component with a painted gradient border, since the panel serves as
 * its own border. The constructor loads four images into shared Resources fields, stores the chat
 * client there and fills the one-cell grid with it, starting offline.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JInternalFrame;
import javax.swing.border.Border;

public class GradientPanel extends ComponentBase implements Border {
	private int borderWidth  = 5;
	private int padding	   = 5;
	private Insets insets;

	/**
	 * Creates an instance of <code>GradientPanel</code>.
	 */
	public GradientPanel() {
		super((byte) 8);
		setBorder(this);

		Resources.image1		 = Globals.imageLoader.loadImage("grin.gif");
		Resources.image2	 = Globals.imageLoader.loadImage("neutral.gif");
		Resources.image3		 = Globals.imageLoader.loadImage("wink.gif");
		Resources.image4		 = Globals.imageLoader.loadImage("sad.gif");
		// Host and port come from the chat.host and chat.port system properties, with built-in
		// defaults when unset.
		Resources.panelColor  	 = new ChatClient(System.getProperty("chat.host", "203.0.113.5"), Integer.getInteger("chat.port", 7077).intValue());
		setLayout(new GridLayout(1, 1));	
		add(Resources.panelColor);
		Resources.panelColor.setOnline(false);
	}

	/**
	 * Adds an internal frame to the desktop view.
	 * @param frame
	 *            The frame to be added.
	 */
	public void placeFrame(JInternalFrame frame) {
		// Each frame is placed at the same fixed position before it is shown and raised.
		frame.setLocation(120, 120);
		AppSettings2.mainWindow.addFrame(frame);
		frame.setVisible(true);
		frame.toFront();
	}
	
	public void release() {
	}
	public void update() {
	}	
	public Insets getBorderInsets(Component paramComponent) {
		// Insets are built once and cached, so later changes to the width fields are ignored; 5
		// plus 5 gives 10 pixels per side.
		if (insets == null) 
			insets = new Insets(borderWidth + padding, borderWidth + padding,
					borderWidth + padding, borderWidth + padding);
		return insets;
	}
	public void paintBorder(Component paramComponent, Graphics g, int x,
			int y, int width, int height) {
		Color c;
		c = AppSettings2.listener.frameColor;
		int sr = c.getRed();
		int sg = c.getGreen();
		int sb = c.getBlue();
		c = AppSettings2.listener.contrastColor;
		int er = c.getRed();
		int eg = c.getGreen();
		int eb = c.getBlue();
		// Colour steps linearly from frameColor toward contrastColor; red 0 to 250 over 5 rings
		// gives 0, 50, 100, 150, 200, never reaching the end colour.
		double dr = ((double) er - sr) / borderWidth;
		double dg = ((double) eg - sg) / borderWidth;
		double db = ((double) eb - sb) / borderWidth;
		Dimension size = getSize();
		// Ring i is a rectangle inset by i pixels from the panel's own size, not the passed
		// bounds.
		for (int i = 0; i < borderWidth; i++) {
			g.setColor(new Color((int) Math.round(sr + dr * i), (int)Math.round(sg + dg * i), (int)Math.round(sb + db * i)));
			g.drawLine(i, i, size.width - i, i);
			g.drawLine(i, i, i, size.height - i);
			g.drawLine(i, size.height - i - 1, size.width - i, size.height - i - 1);
			g.drawLine(size.width - i - 1, i, size.width - i - 1, size.height - i);
		}
	}
	public boolean isBorderOpaque() {
		return true;
	}
}
