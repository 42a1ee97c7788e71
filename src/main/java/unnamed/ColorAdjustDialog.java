/*
 * A modal dialog that scales the red, green and blue channels of an image with three sliders and
 * shows a preview. A caller passes the image to setImage2, which resets the sliders, copies the
 * source into an ARGB result and shows the dialog. Because the dialog is modal, setImage2 blocks
 * until a button hides it. Each released slider change recomputes result from the unchanged source
 * pixels. Afterwards isDirty tells whether OK closed the dialog, and getImage returns the adjusted
 * copy.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorAdjustDialog extends JDialog
	implements ChangeListener, ActionListener, ImageSurface {

	private JLabel imageLabel;
	private JScrollPane imageScroll;
	private JSlider redSlider;
	private JSlider blueSlider;
	private JSlider greenSlider;
	private ButtonDialogPanel buttonPanel;
	private boolean okPressed = false;
	/**
	 * While false, slider change events are ignored. setImage2 clears it only while it resets the
	 * sliders to zero.
	 */
	private boolean updating = true;
	private BufferedImage source;
	private BufferedImage result;
	/**
	 * Scratch buffer of width*height ints, reused by every recompute.
	 */
	private int pixels[];
	private int width;
	private int height;

	public ColorAdjustDialog(JFrame frame) {
		// The final true makes the dialog modal.
		super(frame, StringTable4.values[11], true);

		imageLabel = new JLabel();
		imageScroll = new JScrollPane(imageLabel);

		// The range -100..100 becomes a channel factor of 0.0..2.0 in applyAdjustments.
		redSlider = new JSlider(-100, 100, 0);
		redSlider.setMajorTickSpacing(25);
		redSlider.setMinorTickSpacing(10);
		redSlider.setPaintTicks(true);
		redSlider.addChangeListener(this);

		greenSlider = new JSlider(-100, 100, 0);
		greenSlider.setMajorTickSpacing(25);
		greenSlider.setMinorTickSpacing(10);
		greenSlider.setPaintTicks(true);
		greenSlider.addChangeListener(this);

		blueSlider = new JSlider(-100, 100, 0);
		blueSlider.setMajorTickSpacing(25);
		blueSlider.setMinorTickSpacing(10);
		blueSlider.setPaintTicks(true);
		blueSlider.addChangeListener(this);

		buttonPanel = new ButtonDialogPanel(
			StringResources.values[7],
			StringResources.values[8], this, true);

		JPanel pane = new JPanel(new GridBagLayout());
		// One shared constraints object is reset before each add, so each component gets its own
		// grid cell and span.
		AppSettings2.helper.setConstraints(1, 1, 2, 1, // x, y (location), w, h (span)
			0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(1, 1, 1, 1), 0, 0); // t, l, b, r, ix, iy (pad)
		pane.add(new JLabel(StringTable4.values[21]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 2, 2, 1,
			1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
			new Insets(1, 1, 10, 1), 0, 0);
		pane.add(imageScroll, AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 3, 1, 1,
			0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(1, 1, 1, 1), 0, 0);
		pane.add(new JLabel(StringTable4.values[24]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, 3, 1, 1,
			1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(1, 1, 1, 1), 0, 0);
		pane.add(redSlider, AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 4, 1, 1,
			0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(1, 1, 1, 1), 0, 0);
		pane.add(new JLabel(StringTable4.values[25]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, 4, 1, 1,
			1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(1, 1, 1, 1), 0, 0);
		pane.add(greenSlider, AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 5, 1, 1,
			0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(1, 1, 1, 1), 0, 0);
		pane.add(new JLabel(StringTable4.values[26]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, 5, 1, 1,
			1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(1, 1, 1, 1), 0, 0);
		pane.add(blueSlider, AppSettings2.helper);

		JPanel contentPanel = new JPanel(new BorderLayout(0, 10));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.add(pane, BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(contentPanel);
	}

	public void setImage2(BufferedImage image, int width, int height) {

		// The width and height must match the image. The source raster must hold one int per pixel
		// so that getDataElements can fill the pixels array.
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
		source = image;

		// Reset GUI values
		okPressed = false;
		// Suppresses stateChanged, so setting the three sliders back to zero does not run three
		// recomputes against a half-initialised state.
		updating = false;
		redSlider.setValue(0);
		greenSlider.setValue(0);
		blueSlider.setValue(0);
		updating = true;

		if (result != null) result.flush();
		// A fresh ARGB copy of the source, so the preview starts unadjusted.
		result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics g = result.getGraphics();
		g.drawImage(source, 0, 0, null);
		g.dispose();
		imageLabel.setIcon(new ImageIcon(result));

		// Grows and shrinks the dialog by one pixel, then packs it. The size is then capped at
		// 500x400, so a large image scrolls instead of growing the dialog.
		setSize(getWidth() + 1, getHeight() + 1);
		setSize(getWidth() - 1, getHeight() - 1);
		pack();
		setSize(Math.min(500, getWidth()), Math.min(400, getHeight()));
		setLocationRelativeTo(getOwner());
		show();
	}

	public void stateChanged(ChangeEvent e) {
		if (updating) {
			// Recomputes only when the slider is released, not on every drag step.
			if (!((JSlider)e.getSource()).getValueIsAdjusting())
				applyAdjustments();
		}
	}

	public void actionPerformed(ActionEvent ae) {
		// Any other command only hides the dialog. okPressed stays false, though result still
		// holds the last preview.
		if (ae.getActionCommand().equals("OK"))
			okPressed = true;
		setVisible(false);
	}

	public boolean isDirty() {
		return okPressed;
	}

	public java.awt.image.BufferedImage getImage() {
		return result;
	}

	private void applyAdjustments() {

		// For example, a slider at -50 gives 0.5, so red 200 becomes 100. At +50 it gives 1.5, so
		// 200 becomes 300 and is clamped to 255.
		float redFactor = 1F + (redSlider.getValue() / 100F);
		float greenFactor = 1F + (greenSlider.getValue() / 100F);
		float blueFactor = 1F + (blueSlider.getValue() / 100F);

		// Reading from source each time keeps adjustments from compounding across slider moves.
		source.getRaster().getDataElements(0, 0, width, height, pixels);
		for (int i = 0; i < pixels.length; i++) {
			// Alpha is kept exactly as in the source. Only the three color bytes are scaled and
			// clamped to 0..255.
			int alpha = pixels[i] & 0xFF000000;
			int r = (pixels[i] >> 16) & 0x000000FF;
			int g = (pixels[i] >> 8) & 0x000000FF;
			int b = pixels[i] & 0x000000FF;
			int rNew = Math.min(255, Math.max(0, (int)(r * redFactor)));
			int gNew = Math.min(255, Math.max(0, (int)(g * greenFactor)));
			int bNew = Math.min(255, Math.max(0, (int)(b * blueFactor)));
			pixels[i] = alpha | (rNew << 16) | (gNew << 8) | bNew;
		}

		result.getRaster().setDataElements(0, 0, width, height, pixels);
		((ImageIcon)imageLabel.getIcon()).setImage(result);
		imageLabel.repaint();
	}
}
