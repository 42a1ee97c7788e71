package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
	this dialog allows the user to pick a background image for the pages,
	showing a scaled preview of a page
*/

public class AddImagesDialog extends BaseDialog implements ActionListener
{
	/**
	 * Draws a shrunken page inside a fixed square so the chosen background image can be judged
	 * before committing.
	 */
	private class PagePreview extends JComponent
	{
		/**
		 * topHeight and bottomWidth are the scaled header stripe height and left column width,
		 * recomputed in updatePreview.
		 */
		private int margin = 5, previewSize = 200, topHeight = 0, bottomWidth = 0; 
		private Dimension scaledSize = new Dimension(1, 1); //scaled size of the page
		private Image scaledImage; //the image to display, scaled to fit the view

		{
			// The preview keeps a fixed 200 by 200 size, which getPreferredSize reports back to
			// the layout.
			setSize(previewSize, previewSize);
		}

		public Dimension getPreferredSize()
		{
			return getSize();
		}

		//vars for the preview
		public void updatePreview() //updates the scaled background image
		{
			//calculate the scale factor
			float scale, maxSize;

			scale = previewSize - 2 * margin;
			maxSize = Math.max(result.pageSize.width, result.pageSize.height);
			// Pages larger than the 190 pixel area are shrunk, smaller ones stay at scale 1; a 950
			// by 500 page gives scale 0.2 and a 190 by 100 preview.
			scale = (maxSize > scale) ? scale / maxSize : 1; //calculate a new factor

			//rescale page
			scaledSize.setSize(Math.round(result.pageSize.width * scale), Math.round(result.pageSize.height * scale));
			topHeight = Math.round(result.zoom * scale);
			bottomWidth = Math.round(result.spacing * scale);

			//scale the image
			if(scaledImage != null)
			{
				// The old scaled copy is flushed before replacement so its pixel data can be
				// released.
				scaledImage.flush();
				scaledImage = null;
			}
			// Each scaled dimension is kept at least 1 because getScaledInstance needs positive
			// sizes for very small images.
			if(result.background != null) scaledImage = result.background.getScaledInstance(Math.max(1, Math.round(result.background.getWidth(null) * scale)), Math.max(1, Math.round(result.background.getHeight(null) * scale)), Image.SCALE_FAST);
			repaint();
		}

		public void paint(Graphics g)
		{
			//fill the page
			g.setColor(result.paperColor);
			g.fillRect(margin, margin, scaledSize.width, scaledSize.height); //fill the background

			//draw top stripe and left column
			g.setColor(result.lineColor);
			g.fillRect(margin, margin, scaledSize.width, topHeight);
			g.setColor(result.guideColor);
			g.fillRect(margin, margin + topHeight, bottomWidth, scaledSize.height - topHeight); //left area below the top stripe

			//draw outline
			g.setColor(Color.black);
			g.drawRect(margin, margin, scaledSize.width - 1, scaledSize.height - 1);

			// The clip limits the image to the top stripe, so it never covers the left column or
			// page body.
			g.setClip(margin, margin, scaledSize.width, topHeight); //keep image in the top area

			//draw image (if available)
			if(scaledImage != null) g.drawImage(scaledImage, margin + 1, margin + 1, this); //draw the image
		}
	}

	private PagePreview preview = new PagePreview(); //page preview object
	private ImageButton addButton = new ImageButton("addimages.gif", MessageStrings.values[29], this); //open file button

	public AddImagesDialog(Frame owner, BaseDialog parent)
	{
		// The dialog is modal, so show blocks until the user closes it.
		super(owner, true, parent, 10); //modal

		//set up the icon display
		JPanel panel = new JPanel(new GridBagLayout());
		// One helper constraints object is shared, so each set call must come right before its
		// add.
		AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(addButton, AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(new JPanel(), AppSettings2.helper);

		JPanel labelPanel = new JPanel(new GridBagLayout());
		AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		labelPanel.add(new JLabel(MessageStrings.values[30]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0);
		labelPanel.add(new JPanel(), AppSettings2.helper);

		contentPanel.setLayout(new BorderLayout(10, 0));
		contentPanel.add(preview, BorderLayout.WEST);
		contentPanel.add(panel, BorderLayout.CENTER);
		contentPanel.add(labelPanel, BorderLayout.EAST);

		//pack the window
		pack();

		//center on the owner
		setResizable(false);
		setLocationRelativeTo(owner);
	}

	public void show()
	{
		// The preview is rebuilt each time the dialog opens, since the document may have changed
		// since the last showing.
		preview.updatePreview();

		//show the dialog
		super.show();
	}

	public void commitResult(Settings document)
	{
		// Must run before show, because updatePreview and actionPerformed read document fields.
		this.result = document;
	}

	public void cancel()
	{
		setVisible(false);

		//nothing gets done
		if(parentDialog != null) parentDialog.show();
	}

	public void actionPerformed(ActionEvent event)
	{
		File file = FileChooser.getInstance().chooseFile(this);

		if(file != null) //file selected?
		{
			try
			{
				Image image = getToolkit().getImage(file.toURL());
				MediaTracker tracker = new MediaTracker(this);

				tracker.addImage(image, 0);
				// Blocks until loading ends so the image has its real size before the preview
				// scales it.
				tracker.waitForID(0); //wait for image to be loaded
				boolean failed = tracker.isErrorID(0);
				tracker.removeImage(image);
				if(failed) throw new Exception("image could not be loaded: " + file);
				// The document is changed right away, before any confirmation; cancel does not
				// undo it.
				result.background = image;
				result.file = file;

				preview.updatePreview();
			}
			catch(Exception ex)
			{
				// A failed load is only printed, leaving the document unchanged.
				ex.printStackTrace();
			}
		}
	}
}
