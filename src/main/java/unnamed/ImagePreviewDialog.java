/*
 * Shows a modal preview of an image after an optional convolution filter and a JPEG re-encode, and
 * on OK writes the re-encoded bytes over a target file. showPreview stores the image and target,
 * resets all four controls with updatesEnabled cleared, renders once and shows the dialog.
 * stateChanged keeps each slider and its spinner in step and re-renders when a slider stops
 * moving. actionPerformed renders once more, keeping the temporary file so its bytes can be copied
 * to the target, then hides the dialog; isAccepted reports whether that OK path ran.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog that previews an image with adjustable compression and filter settings. 
 */
public class ImagePreviewDialog extends JDialog implements ActionListener, ChangeListener, IdConstants
{  
	// Attributes
	private BufferedImage sourceImage;
	/**
	 * Rebuilt on every render from sourceImage; the previous one is flushed first.
	 */
	private BufferedImage previewImage;
	private JSlider opacitySlider;
	private JSlider filterSlider;
	private JSpinner opacitySpinner;
	private JSpinner filterSpinner;
	private JCheckBox optionCheckBox;
	private JLabel previewLabel;
	private JLabel sizeLabel;
	private JScrollPane previewScroll;
	private ButtonDialogPanel buttonPanel;
	/**
	 * Scratch file for the JPEG encode, relative to the working directory; it holds the bytes
	 * whose size is shown and which OK copies to the target.
	 */
	private File previewTempFile = new File("wrk", "modimg.preview.tmp");
	private File targetFile;
	private boolean updatesEnabled = true; // enable events sent to this object
	private boolean accepted; // Indicates if the OK button was hit
	
	/**
	 * Constructs the dialog with the given owner frame.  
	 */
	public ImagePreviewDialog(JFrame frame)
	{
		// Modal, so show() in showPreview blocks until actionPerformed hides the dialog, and the
		// caller can read isAccepted right after.
		super(frame, StringTable4.values[31], true);
	
		// Range 0 to 100, starting at 0; its value sets the JPEG quality in updatePreview.
		opacitySlider = new JSlider(0, 0, 100, 0);
		opacitySlider.setPaintTicks(true);
		opacitySlider.setMinorTickSpacing(5);
		opacitySlider.setMajorTickSpacing(25);
		opacitySlider.addChangeListener(this);
		// Keeps the preferred height and widens the slider to 300 pixels so small steps are easier
		// to pick.
		opacitySlider.setPreferredSize(new Dimension(300, opacitySlider.getPreferredSize().height));

		// Range 0 to 100; its value is turned into the filter strength in updatePreview.
		filterSlider = new JSlider(0, 0, 100, 0);
		filterSlider.setPaintTicks(true);
		filterSlider.setMinorTickSpacing(5);
		filterSlider.setMajorTickSpacing(25);
		filterSlider.addChangeListener(this);
		filterSlider.setPreferredSize(new Dimension(300, filterSlider.getPreferredSize().height));

		// Same 0 to 100 range as the slider, in steps of 1, so any value copied between the two
		// stays valid.
		opacitySpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
		opacitySpinner.getEditor().setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow"), 1));
		opacitySpinner.setBorder(BorderFactory.createEmptyBorder());
		opacitySpinner.addChangeListener(this);
		opacitySpinner.setPreferredSize(new Dimension(50, 14));
		
		filterSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
		filterSpinner.getEditor().setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow"), 1));
		filterSpinner.setBorder(BorderFactory.createEmptyBorder());
		filterSpinner.addChangeListener(this);
		filterSpinner.setPreferredSize(new Dimension(50, 14));
		
		previewLabel = new JLabel(new ImageIcon());
		// Scrollbars are always shown because the preview keeps the full image size, which can
		// exceed the dialog.
		previewScroll = new JScrollPane(previewLabel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		sizeLabel = new JLabel();
		optionCheckBox = new JCheckBox(StringTable4.values[47]);
		
		// This dialog listens to the panel, so its buttons reach actionPerformed, where only the
		// "OK" command writes the file.
		buttonPanel = new ButtonDialogPanel(StringResources.values[7], StringResources.values[8], this, true);
		buttonPanel.getContentPanel().setLayout(new BorderLayout());
		buttonPanel.getContentPanel().add(optionCheckBox, BorderLayout.WEST);
		buttonPanel.getContentPanel().add(new JPanel(), BorderLayout.CENTER);
		
		JPanel p1 = new JPanel(new GridBagLayout());
		// The shared helper is fully reset before each add, so no setting carries over from the
		// previous component.
		AppSettings2.helper.setConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		p1.add(new JLabel(StringResources.values[62]+": "), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 1, 1), 0, 0);
		p1.add(sizeLabel, AppSettings2.helper);
		buttonPanel.getContentPanel().add(p1, BorderLayout.SOUTH);

		JPanel p2 = new JPanel(new GridBagLayout());

		AppSettings2.helper.setConstraints(1, 1, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		p2.add(new JLabel(StringTable4.values[32]), AppSettings2.helper);
		// The only cell with vertical weight, so the preview takes all extra height when the
		// dialog is resized.
		AppSettings2.helper.setConstraints(1, 2, 3, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(1, 1, 10, 1), 0, 0);
		p2.add(previewScroll, AppSettings2.helper);

		AppSettings2.helper.setConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 10, 1), 0, 0);
		p2.add(new JLabel(StringTable4.values[33]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		p2.add(opacitySlider, AppSettings2.helper);
		AppSettings2.helper.setConstraints(3, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		p2.add(opacitySpinner, AppSettings2.helper);

		AppSettings2.helper.setConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		p2.add(new JLabel(StringTable4.values[34]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, 4, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		p2.add(filterSlider, AppSettings2.helper);
		AppSettings2.helper.setConstraints(3, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		p2.add(filterSpinner, AppSettings2.helper);

		JPanel p3 = new JPanel(new BorderLayout(0, 10));
		p3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		p3.add(p2, BorderLayout.CENTER);
		p3.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(p3);
	}
	
	/**
	 * Resets the controls and shows the dialog for the given image. 
	 */
	public void showPreview(BufferedImage image, File targetFile)
	{
		this.sourceImage = image;
		this.targetFile = targetFile;
		accepted = false;
		
		// Without this guard each of the four setValue calls below would re-render the image
		// through stateChanged.
		updatesEnabled = false;
		opacitySpinner.setValue(new Integer(0));
		filterSpinner.setValue(new Integer(0));
		opacitySlider.setValue(0);
		filterSlider.setValue(0);
		updatesEnabled = true;

		// True deletes the scratch file at once; OK renders again later with false, so cancelling
		// leaves no file behind.
		updatePreview(true);

		pack();
		// pack sizes the dialog to the full image; the size is then capped, e.g. a packed 900 by
		// 700 becomes 500 by 400 while a 300 by 200 stays.
		setSize(Math.min(500, getWidth()), Math.min(400, getHeight()));
		setLocationRelativeTo(getOwner());
		show();
	}
	
	/**
	 * Invoked when a slider or spinner value changes. 
	 */
	public void stateChanged(ChangeEvent e)
	{
		if (updatesEnabled)
		{
			if (e.getSource() instanceof JSlider)
			{
				// While the user drags, only the spinner follows; the costly encode runs once when
				// the drag ends.
				boolean changed = !((JSlider)e.getSource()).getValueIsAdjusting();

				// Update preview (only preview is modified)
				if (changed)
				{
					updatePreview(true);
				}				

				// Update spinners
				if (e.getSource().equals(opacitySlider))
				{
					// Setting the spinner fires stateChanged again, which sets the slider to the
					// value it already has; a slider set to its current value fires nothing, so
					// the loop stops.
					opacitySpinner.setValue(new Integer(opacitySlider.getValue()));
				}
				else if (e.getSource().equals(filterSlider))
				{
					filterSpinner.setValue(new Integer(filterSlider.getValue()));
				}
			}
			else if (e.getSource().equals(opacitySpinner))
			{
				// The spinner holds an Integer, so its text parses back cleanly; the slider change
				// then re-renders the preview.
				opacitySlider.setValue(Integer.parseInt(opacitySpinner.getValue().toString()));
			}
			else if (e.getSource().equals(filterSpinner))
			{
				filterSlider.setValue(Integer.parseInt(filterSpinner.getValue().toString()));
			}
		}
	}
	
	/**
	 * Processes actions from the button dialog panel; on OK the rendered image is written to the target file. 
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("OK"))
		{
			try
			{
				// Keeps the scratch file so its bytes can be read back below.
				updatePreview(false);
				
				// Reload preview from temporary file
				byte[] buf = Globals.tableModels.readFile(previewTempFile);
				// The bytes are already in memory, so the scratch file can go before the target is
				// overwritten.
				previewTempFile.delete();
				
				// Overwrite target file
				FileOutputStream out = new FileOutputStream(targetFile, false);
				out.write(buf, 0, buf.length);
				out.close();
				
				AppSettings2.styles.imageManager.addImage(targetFile, false);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			
			// Reached whether or not the copy above threw, since the catch only prints the trace.
			accepted = true;
		}

		// Any other command only hides the dialog and leaves accepted false, as showPreview reset
		// it.
		setVisible(false);
	}
	
	/**
	 * Returns true if the OK button was hit. 
	 */
	public boolean isAccepted()
	{
		return accepted;
	}
	
	/**
	 * Renders the preview image from the source image using the current settings. If delTmpFile is
	 * true then the temporary file is deleted after the image has been rendered. A MediaTracker
	 * is used to wait for the compressed image to be loaded. 
	 */
	private void updatePreview(boolean delTmpFile)
	{
		 try
		 {
			int w = sourceImage.getWidth(null);
			int h = sourceImage.getHeight(null);
			
			// Releases the pixel data of the last preview before it is replaced.
			if (previewImage!=null)
			{
				previewImage.flush();
			}

			// RGB without alpha, since the result is encoded as JPEG.
			previewImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics g = previewImage.createGraphics();
			
			// Inverts the slider: 0 gives strength 100 and the source is drawn unfiltered, while
			// 40 gives ConvolveFilter(60).
			int strength = 100-filterSlider.getValue();

			if (strength<100)
			{
				g.drawImage(createImage(new FilteredImageSource(sourceImage.getSource(), new ConvolveFilter(strength))), 0, 0, this);
			}
			else
			{
				g.drawImage(sourceImage, 0, 0, this);
			}

			g.dispose();

			// Compress a temporary buffer with current quality
			float qual = ((float)(100-opacitySlider.getValue()))/100;
			// Quality also inverts its slider: 0 gives 1.0, 30 gives 0.70.
			JpegUtil.encodeJpeg(previewImage, qual, previewTempFile);
			
			// Reload buffer and draw in the preview image
			Image tmp = getToolkit().createImage(previewTempFile.getPath());
			// Toolkit images load asynchronously; waiting on the tracker makes sure the decoded
			// JPEG is complete before it is drawn over the preview, so the preview shows the
			// compression loss.
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(tmp, 0);
			tracker.waitForID(0);
			tracker.removeImage(tmp, 0);
			
			g = previewImage.createGraphics();
			g.drawImage(tmp, 0, 0, this);
			g.dispose();
			
			// Shows the encoded file size, so it must run before the file may be deleted below.
			sizeLabel.setText(Globals.treeModels.getFileSizeText(previewTempFile));			
						
			if (delTmpFile)
			{
				previewTempFile.delete();
			}
			
			((ImageIcon)previewLabel.getIcon()).setImage(previewImage);
			// The icon keeps the same ImageIcon object, so only a repaint is needed after its
			// image changes.
			previewLabel.repaint();
		 }
		 catch (Exception e)
		 {
			e.printStackTrace();
		 }
	}
}
