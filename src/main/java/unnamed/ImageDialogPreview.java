/*
 * Paints the owning dialog's current image at the top-left corner over the dialog's background
 * colour, and paints nothing while the dialog has no image.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.JComponent;

public class ImageDialogPreview extends JComponent {
	private final ImageDialog owner;

	private ImageDialogPreview(ImageDialog imagedialog) {
		owner = imagedialog;
	}

	public void paint(Graphics graphics) {
		if (ImageDialog.getImage(owner) != null)
			graphics.drawImage(ImageDialog.getImage(owner), 0, 0, ImageDialog
					.getBackgroundColor(owner), this);
	}

	public ImageDialogPreview(ImageDialog imagedialog, ImagePreviewTag imagepreviewtag) {
		this(imagedialog);
	}
}
