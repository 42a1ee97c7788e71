/*
 * Modal dialog that recolours an image. The user picks a source colour, a replacement colour and a
 * per-channel tolerance, and every matching pixel of the source is written as the replacement into
 * a separate ARGB result image. setImage2 resets the dialog, copies the image and shows it;
 * because the dialog is modal, that call returns only once the dialog is hidden. The caller then
 * reads isDirty and getImage. The preview toggle, the spinner and the pipette callbacks all re-run
 * applyReplacement, which always starts again from the untouched source pixels.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorReplaceDialog extends JDialog implements ChangeListener, ActionListener, Callback2, ImageSurface, MouseListener {
	
	private JLabel imageLabel;
	private JScrollPane scrollPane;
	private PipettePanel sourceColorChooser, replaceColorChooser;
	private JSpinner toleranceSpinner;
	private ButtonDialogPanel buttonBar;
	private JToggleButton previewToggle;
	/**
	 * accepted turns true only through the OK command and is reset by each setImage2.
	 */
	private boolean accepted = false, updatesEnabled = true;
	private BufferedImage sourceImage, resultImage;
	/**
	 * pixelBuffer holds imageWidth*imageHeight packed pixels. It is reloaded from the source at
	 * the start of every applyReplacement.
	 */
	private int imageWidth, imageHeight, pixelBuffer[];
	
	public ColorReplaceDialog(JFrame frame) {
		super(frame, StringTable4.values[20], true);
		JPanel panel;
		
		this.imageLabel = new JLabel();
		this.imageLabel.addMouseListener(this);
		this.scrollPane = new JScrollPane(imageLabel);
		this.sourceColorChooser = new PipettePanel(this);
		this.replaceColorChooser = new PipettePanel(this);
		// Tolerance runs from 0 (exact match) to 255 (every pixel matches) in steps of 1.
		this.toleranceSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
		this.toleranceSpinner.addChangeListener(this);
		
		this.previewToggle = new JToggleButton(StringTable4.values[21], false);
		this.previewToggle.addActionListener(this);
		
		// This dialog is the button bar's action listener, and actionPerformed tells confirm apart
		// from cancel by the "OK" action command.
		this.buttonBar = new ButtonDialogPanel(StringResources.values[7], StringResources.values[8], this, true);
		this.buttonBar.getContentPanel().setLayout(new BorderLayout());
		this.buttonBar.getContentPanel().add(this.previewToggle, BorderLayout.WEST);
		this.buttonBar.getContentPanel().add(new JPanel(), BorderLayout.CENTER);
		
		panel = new JPanel(new GridBagLayout());
		AppSettings2.helper.setConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(new JLabel(StringTable4.values[21]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 2, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(1, 1, 10, 1), 0, 0);
		panel.add(this.scrollPane, AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(new JLabel(StringTable4.values[43]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(this.sourceColorChooser, AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(new JLabel(StringTable4.values[44]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(this.replaceColorChooser, AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(new JLabel(StringTable4.values[45]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(this.toleranceSpinner, AppSettings2.helper);
		
		JPanel contentPanel = new JPanel(new BorderLayout(0, 10));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.add(panel, BorderLayout.CENTER);
		contentPanel.add(this.buttonBar, BorderLayout.SOUTH);
		setContentPane(contentPanel);
	}
	
	/**
	 * width and height must match the image, since the raster copies in applyReplacement move
	 * exactly that region through a buffer of that size. Both colour choosers are reset to white,
	 * the result image starts as a plain copy of the source, and the window is packed and capped
	 * at 500 by 400 before it is shown.
	 */
	public void setImage2(BufferedImage image, int width, int height) {
		this.imageWidth = width;
		this.imageHeight = height;
		this.pixelBuffer = new int[width * height];
		this.sourceImage = image;
		this.accepted = false;
		this.updatesEnabled = false;
		this.sourceColorChooser.setColor(Color.white);
		this.replaceColorChooser.setColor(Color.white);
		this.updatesEnabled = true;
		if(this.resultImage != null) this.resultImage.flush();
		this.resultImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		
		Graphics g = this.resultImage.getGraphics();
		g.drawImage(this.sourceImage, 0, 0, null);
		g.dispose();
		
		this.imageLabel.setIcon(new ImageIcon(this.resultImage));
		this.setSize(this.getWidth() + 1, this.getHeight() + 1);
		this.setSize(this.getWidth() - 1, this.getHeight() - 1);
		this.pack();
		this.setSize(Math.min(500, this.getWidth()), Math.min(400, this.getHeight()));
		this.setLocationRelativeTo(this.getOwner());
		this.show();
	}
	
	/**
	 * The preview toggle applies the replacement when selected and restores the original pixels
	 * when cleared. For the buttons, OK applies the replacement if preview has not already done so
	 * and marks the result accepted. Any other command only hides the dialog, so the result image
	 * may still hold preview changes, and callers must check isDirty.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(this.previewToggle)) {
			applyReplacement(this.previewToggle.isSelected());
		}
		else {
			if(e.getActionCommand().equals("OK")) {
				if(this.previewToggle.isSelected() == false) this.applyReplacement(true);
				this.accepted = true;
			}
			this.setVisible(false);
		}
	}
	
	/**
	 * Tolerance changes are applied live only while preview is on.
	 */
	public void stateChanged(ChangeEvent e) {
		if(this.previewToggle.isSelected()) applyReplacement(true);
	}
	
	public boolean isDirty() { return this.accepted; }
	public BufferedImage getImage() { return this.resultImage; }
	
	/**
	 * Called back by the two PipettePanels that received this dialog in the constructor. It
	 * re-runs the replacement only while preview is on.
	 */
	public void handle(PipettePanel selector) {
		if(this.previewToggle.isSelected()) applyReplacement(true);
	}
	
	/**
	 * Reloading the source first keeps replacements from piling up across calls, and lets
	 * active=false restore the original. A pixel matches when each of its red, green and blue
	 * values lies within threshold of the source colour; alpha is ignored. Example: source
	 * (200,100,50), threshold 10, pixel (205,95,60) gives ranges 195..215, 85..105 and 50..70, so
	 * the pixel is replaced. Matching pixels receive the target's full ARGB value from getRGB.
	 */
	private void applyReplacement(boolean active) {
		sourceImage.getRaster().getDataElements(0, 0, this.imageWidth, this.imageHeight, this.pixelBuffer);
		if(active) {
			Color source, target;
			int sourceRgb[] = new int[3], targetRgb, r, g, b, threshold;
			
			source = this.sourceColorChooser.getColor();
			sourceRgb[0] = source.getRed(); sourceRgb[1] = source.getGreen(); sourceRgb[2] = source.getBlue();
			target = this.replaceColorChooser.getColor();
			targetRgb = target.getRGB();
			threshold = ((Integer) this.toleranceSpinner.getValue()).intValue();
			
			for(int i = 0; i < this.pixelBuffer.length; i++) {
				r = (this.pixelBuffer[i] >> 16) & 255;
				g = (this.pixelBuffer[i] >> 8) & 255;
				b = (this.pixelBuffer[i] >> 0) & 255;
				
				if(sourceRgb[0] >= r - threshold && sourceRgb[0] <= r + threshold &&
						sourceRgb[1] >= g - threshold && sourceRgb[1] <= g + threshold &&
						sourceRgb[2] >= b - threshold && sourceRgb[2] <= b + threshold) {
					pixelBuffer[i] = targetRgb;
				}
			}
		}
		// The result raster is overwritten as a whole, then the icon is re-pointed and the label
		// repainted so the change shows.
		this.resultImage.getRaster().setDataElements(0, 0, this.imageWidth, this.imageHeight, this.pixelBuffer);
		((ImageIcon) this.imageLabel.getIcon()).setImage(this.resultImage);
		this.imageLabel.repaint();
	}
	
	/**
	 * Shows the pipette cursor over the image only in mode 2.
	 */
	public void mouseEntered(MouseEvent e) { this.imageLabel.setCursor(AppSettings.defaultMode == 2 ? Cursors.getPipetteCursor() : Cursor.getDefaultCursor()); }
	/**
	 * In mode 2 with an active page, this works out where the label drew its icon, using the same
	 * layout call the label uses, so the click can be mapped to image coordinates. Example: icon
	 * drawn at x=40 and click at x=45 gives pixel column 5. Clicks outside the image are ignored.
	 * The colour is read from the result image, so any preview changes are included.
	 */
	public void mousePressed(MouseEvent e) {
		if(AppSettings.defaultMode == 2 && AppSettings2.activePage != null) {
			Insets in = this.imageLabel.getInsets();
			Rectangle viewR = new Rectangle(in.left, in.top, this.imageLabel.getWidth() - in.left - in.right, this.imageLabel.getHeight() - in.top - in.bottom);
			Rectangle iconR = new Rectangle(), textR = new Rectangle();
			SwingUtilities.layoutCompoundLabel(this.imageLabel, this.imageLabel.getFontMetrics(this.imageLabel.getFont()), this.imageLabel.getText(), this.imageLabel.getIcon(),
					this.imageLabel.getVerticalAlignment(), this.imageLabel.getHorizontalAlignment(), this.imageLabel.getVerticalTextPosition(), this.imageLabel.getHorizontalTextPosition(),
					viewR, iconR, textR, this.imageLabel.getIconTextGap());
			int x = e.getX() - iconR.x, y = e.getY() - iconR.y;
			if(x >= 0 && y >= 0 && x < this.resultImage.getWidth() && y < this.resultImage.getHeight())
				AppSettings2.activePage.onColorChanged(new Color(this.resultImage.getRGB(x, y)));
		}
	}
	public void mouseClicked(MouseEvent e) { }
	public void mouseReleased(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }
	
} //ColorReplaceDialog
