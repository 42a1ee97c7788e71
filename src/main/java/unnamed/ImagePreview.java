/*
 * Fixed 100 by 100 titled panel that shows an image shrunk to fit its label, scaling both sides by
 * one factor and never enlarging the image.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ImagePreview extends JPanel {
	private JLabel imageLabel;
	private final ImageChooser owner;

	public ImagePreview(ImageChooser src) {
		super(new BorderLayout(0, 0));
		owner = src;
		imageLabel = new JLabel();
		add(imageLabel, BorderLayout.CENTER);

		// StringTable8.values[0] supplies the title of the border.
		setBorder(BorderFactory.createTitledBorder(StringTable8.values[0]));
	}

	public Dimension getPreferredSize() {
		return new Dimension(100, 100);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public void setImage(Image image) {
		double w = image.getWidth(null);
		double h = image.getHeight(null);
		double zoom1 = 1.0, zoom2 = 1.0;

		if (w > imageLabel.getWidth())
			zoom1 = (double) imageLabel.getWidth() / w;

		if (h > imageLabel.getHeight())
			zoom2 = (double) imageLabel.getHeight() / h;

		// The smaller factor wins: for a 90x80 label and a 180x40 image, zoom1 is 0.5 and zoom2 is
		// 1, so the image shows at 90x20.
		double zoom = Math.min(zoom1, zoom2);

		h = h * zoom;
		w = w * zoom;

		int sw = (int) Math.round(w), sh = (int) Math.round(h);
		// A side that rounds to 0, as when the label is not laid out yet, becomes 1.
		image = image.getScaledInstance(sw == 0 ? 1 : sw, sh == 0 ? 1 : sh,
                Globals.settings.paintQuality ? Image.SCALE_SMOOTH : Image.SCALE_FAST);
		imageLabel.setIcon(new ImageIcon(image));
		imageLabel.revalidate();
	}
}
