/*
 * Modal dialog that previews a brightness and contrast change to an image and hands back the
 * changed copy. setImage2 stores the source, resets both sliders, copies the source into a fresh
 * ARGB result, and then blocks in show until a button hides the dialog. Each settled slider change
 * recomputes every pixel of result from the untouched source, so changes never build on one
 * another. Afterwards isDirty tells whether OK was pressed, and getImage returns result.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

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

public class ColorAdjustDialog2 extends JDialog implements ChangeListener, ActionListener, ImageSurface {
	private JLabel imageLabel;
	private JScrollPane scrollPane;
	private JSlider brightnessSlider;
	private JSlider contrastSlider;
	private ButtonDialogPanel buttonPanel;
	private boolean accepted = false;
	/**
	 * Cleared while setImage2 resets the sliders, so stateChanged skips applyAdjustment before
	 * result has been rebuilt for the new source and size.
	 */
	private boolean ready = true;
	private BufferedImage source;
	private BufferedImage result;
	private int[] pixels;
	private int width;
	private int height;

	public ColorAdjustDialog2(JFrame frame) {
		super(frame, StringTable4.values[20], true);
		imageLabel = new JLabel();
		scrollPane = new JScrollPane(imageLabel);
		Hashtable hashtable;
		hashtable = new Hashtable();
		hashtable.put(new Integer(-128), new JLabel("-"));
		hashtable.put(new Integer(0), new JLabel("0"));
		hashtable.put(new Integer(128), new JLabel("+"));
		brightnessSlider = new JSlider(-128, 128, 0);
		brightnessSlider.setMajorTickSpacing(128);
		brightnessSlider.setMinorTickSpacing(16);
		brightnessSlider.setPaintLabels(true);
		brightnessSlider.setLabelTable(hashtable);
		brightnessSlider.addChangeListener(this);
		hashtable = new Hashtable();
		hashtable.put(new Integer(0), new JLabel("-"));
		hashtable.put(new Integer(50), new JLabel("0"));
		hashtable.put(new Integer(100), new JLabel("+"));
		// Contrast 50 is neutral: with brightness 0, applyAdjustment then leaves every channel
		// unchanged.
		contrastSlider = new JSlider(0, 100, 50);
		contrastSlider.setMajorTickSpacing(25);
		contrastSlider.setMinorTickSpacing(10);
		contrastSlider.setPaintLabels(true);
		contrastSlider.setLabelTable(hashtable);
		contrastSlider.addChangeListener(this);
		buttonPanel = new ButtonDialogPanel(StringResources.values[7],StringResources.values[8],this,true);
		JPanel panel;
		panel = new JPanel(new GridBagLayout());
		AppSettings2.helper.setConstraints(1, 1, 2, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(new JLabel(StringTable4.values[21]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 2, 2, 1, 1.0D, 1.0D, 17, 1, new Insets(1, 1, 10, 1), 0, 0);
		panel.add(scrollPane, AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(new JLabel(StringTable4.values[22]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, 3, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(brightnessSlider, AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 4, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(new JLabel(StringTable4.values[23]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, 4, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(contrastSlider, AppSettings2.helper);
		JPanel panel1;
		panel1 = new JPanel(new BorderLayout(0, 10));
		panel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel1.add(panel, "Center");
		panel1.add(buttonPanel, "South");
		setContentPane(panel1);
	}

	/**
	 * i and j must be the source's real width and height, since applyAdjustment reads that whole
	 * pixel rectangle from it.
	 */
	public void setImage2(BufferedImage image2, int i, int j) {
		width = i;
		height = j;
		pixels = new int[i * j];
		source = image2;
		accepted = false;
		ready = false;
		brightnessSlider.setValue(0);
		contrastSlider.setValue(50);
		ready = true;
		if (result != null)
			result.flush();
		// Type 2 is TYPE_INT_ARGB; the previous result is flushed first to release its resources.
		result = new BufferedImage(i, j, 2);
		Graphics graphics = result.getGraphics();
		graphics.drawImage(source, 0, 0, null);
		graphics.dispose();
		imageLabel.setIcon(new ImageIcon(result));
		setSize(getWidth() + 1, getHeight() + 1);
		setSize(getWidth() - 1, getHeight() - 1);
		pack();
		setSize(Math.min(500, getWidth()), Math.min(400, getHeight()));
		setLocationRelativeTo(getOwner());
		// The dialog is modal, so show blocks here until actionPerformed hides it.
		show();
	}

	public void stateChanged(ChangeEvent changeevent) {
		// Acts only once a drag ends, so the image is not recomputed for every step of the slider.
		if (ready && !((JSlider) changeevent.getSource()).getValueIsAdjusting())
			applyAdjustment();
	}

	public void actionPerformed(ActionEvent actionevent) {
		// Any other command just hides the dialog and leaves accepted false.
		if (actionevent.getActionCommand().equals("OK"))
			accepted = true;
		setVisible(false);
	}

	public boolean isDirty() {
		return accepted;
	}

	public BufferedImage getImage() {
		return result;
	}

	private void applyAdjustment() {
		double i = contrastSlider.getValue();
		int j = brightnessSlider.getValue();
		// Contrast c gives an angle a = pi * c / 200, and each channel v becomes tan(a) * (v +
		// sin²(a) * b - 127) + 127 + cos²(a) * b. At c = 50, tan is 1 and this reduces to v + b,
		// so 100 with b = 20 gives 120; at c = 0, every channel becomes the flat value 127 + b.
		double d1 = 3.1415926535897931D * i / 200D;
		double d2 = Math.sin(d1);
		double d3 = d2 * d2 * (double) j - 127D;
		double d4 = Math.cos(d1);
		double d5 = 127D + d4 * d4 * (double) j;
		double d7 = d2 / d4;
		// Reading into an int array needs a source raster that holds one packed int per pixel,
		// such as the int RGB image types.
		source.getRaster().getDataElements(0, 0, width, height, pixels);
		for (int k = 0; k < pixels.length; k++) {
			//alpha
			int l = 255 << 24;
			//red
			int i1 = Math.min(255, Math.max(0, (int) (d7 * ((double) ((pixels[k] >> 16) & 0xff) + d3) + d5))) << 16;
			//green
			int j1 = Math.min(255, Math.max(0, (int) (d7 * ((double) ((pixels[k] >> 8) & 0xff) + d3) + d5))) << 8;
			//blue
			int k1 = Math.min(255, Math.max(0, (int) (d7 * ((double) (pixels[k] & 0xff) + d3) + d5)));
			// Alpha is always 255, so source transparency is dropped; each colour channel is
			// clamped to 0..255 before packing.
			pixels[k] = l | i1 | j1 | k1;
		}

		// Written into result, not source, so the next adjustment starts again from the original
		// pixels.
		result.getRaster().setDataElements(0, 0, width, height, pixels);
		((ImageIcon) imageLabel.getIcon()).setImage(result);
		imageLabel.repaint();
	}
}
