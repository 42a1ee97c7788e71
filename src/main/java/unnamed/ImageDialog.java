/*
 * Modal dialog that previews an image over a background colour picked from a swatch and renders a
 * flattened copy. setImage resets the colour to white, sizes the preview to the image, and blocks
 * in show until a button hides the dialog; colorChanged stores each new colour and repaints the
 * preview. Afterwards isAccepted says whether OK was pressed, and renderImage draws the image over
 * the chosen colour. The static accessors read the private image and colour of a given dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ImageDialog extends JDialog implements ActionListener, ColorListener {
	private Image image;
	private ImageDialogPreview preview;
	private JScrollPane scrollPane;
	private ColorSwatchButton colorSwatch;
	private ButtonDialogPanel buttonPanel;
	private boolean accepted;
	private Color backgroundColor;

	public ImageDialog(Frame frame) {
		super(frame, StringTable4.values[0], true);
		accepted = false;
		colorSwatch = new ColorSwatchButton(this);
		preview = new ImageDialogPreview(this, null);
		// 22 and 32 keep both scroll bars always visible.
		scrollPane = new JScrollPane(preview, 22, 32);
		JPanel panel = new JPanel(new GridBagLayout());
		AppSettings2.helper.setConstraints(1, 1, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(new JLabel(StringTable4.values[30]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 10, 1), 0, 0);
		panel.add(colorSwatch, AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 3, 1, 1, 1.0D, 1.0D, 17, 1, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(scrollPane, AppSettings2.helper);
		buttonPanel = new ButtonDialogPanel(StringResources.values[7],
				StringResources.values[8], this, true);
		JPanel panel1 = new JPanel(new BorderLayout(0, 10));
		panel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel1.add(panel, "Center");
		panel1.add(buttonPanel, "South");
		setContentPane(panel1);
		setSize(400, 300);
		setLocationRelativeTo(frame);
	}

	public void setImage(Image image1) {
		backgroundColor = Color.white;
		colorSwatch.setBackground(Color.white);
		image = image1;
		// The preview is as large as the image so the scroll pane can reach all of it;
		// getWidth(null) gives -1 while the image's size is not yet known.
		preview.setPreferredSize(new Dimension(image.getWidth(null), image
				.getHeight(null)));
		scrollPane.revalidate();
		accepted = false;
		show();
	}

	public void actionPerformed(ActionEvent actionevent) {
		if (actionevent.getActionCommand().equals("OK"))
			accepted = true;
		setVisible(false);
	}

	public boolean isAccepted() {
		return accepted;
	}

	public BufferedImage renderImage() {
		BufferedImage bufferedimage = new BufferedImage(image.getWidth(null),
				image.getHeight(null), 2);
		Graphics2D graphics2d = bufferedimage.createGraphics();
		// Transparent pixels of the image are drawn in backgroundColor, so they come out filled
		// with that colour.
		graphics2d.drawImage(image, 0, 0, backgroundColor, null);
		graphics2d.dispose();
		return bufferedimage;
	}

	/**
	 * The second argument is ignored.
	 */
	public void colorChanged(Color color1 ,Object obj) {
		backgroundColor = color1;
		preview.repaint();
	}

	public static Image getImage(ImageDialog imagedialog) {
		return imagedialog.image;
	}

	public static Color getBackgroundColor(ImageDialog imagedialog) {
		return imagedialog.backgroundColor;
	}

}
