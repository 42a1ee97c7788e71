package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Preview card of the image manager: shows one image centred, shrunk to fit the panel if it is
 * larger. A click goes back to the album.
 */
public class ImagePanel2 extends JPanel {
	private Image image;

	public ImagePanel2() {
		setBackground(Color.white);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				AppSettings2.styles.imageManager.showImages();
			}
		});
	}

	public void setImage(Image image) {
		this.image = image;
		repaint();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image == null) return;
		int w = image.getWidth(this);
		int h = image.getHeight(this);
		// A size of -1 means the image is not loaded yet. This panel, as the observer, is
		// repainted once it loads.
		if (w <= 0 || h <= 0) return;
		// Only shrinks: the larger ratio of image to panel decides the scale.
		double scale = Math.min(1.0, Math.min((double) getWidth() / w, (double) getHeight() / h));
		// Example: an 800x600 image in a 400x400 panel gives a scale of 0.5 and is drawn 400x300
		// at (0, 50).
		w = (int) (w * scale);
		h = (int) (h * scale);
		g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, this);
	}
}
