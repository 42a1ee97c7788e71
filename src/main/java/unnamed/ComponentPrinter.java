/*
 * Renders a project view once into an offscreen ARGB image and hands that image to the Java print
 * system as a one-page document. The constructor does all the work: it captures the snapshot,
 * shows the page-setup and print dialogs, and prints. print, getNumberOfPages, getPageFormat and
 * getPrintable then serve the job from the stored image and page format.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class ComponentPrinter implements Printable, Pageable, IdConstants {

	private BufferedImage snapshot;
	private PageFormat pageFormat;

	public ComponentPrinter(PageTree entryNode) {
		// The debug flag is switched off only while the view paints into the snapshot, and set to
		// true again afterwards.
		AppSettings2.debugMode = false;
		ComponentView v = entryNode.getProject();
		PropertyBag bag = v.settings;
		snapshot = new BufferedImage(bag.getInt(code7), bag.getInt(code8), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = snapshot.createGraphics();
		Globals.renderers.applyHints(g);
		v.paintAll(g);
		g.dispose();
		AppSettings2.debugMode = true;

		PrinterJob job = PrinterJob.getPrinterJob();
		pageFormat = job.defaultPage();
		// pageDialog returns the format the user chose, or the format passed in if the dialog is
		// cancelled.
		pageFormat = job.pageDialog(pageFormat);
		job.setCopies(1);
		job.setPrintable(this, pageFormat);
		job.setPageable(this);
		try {
			if (job.printDialog())
				job.print();
		} catch (PrinterException e) {
			e.printStackTrace();
		}
	}

	public int print(Graphics g, PageFormat pf, int page) {
		// Only page 0 exists; the image is drawn unscaled from the imageable origin, so anything
		// wider than the imageable area is cut off.
		if (page == 0) {
			Graphics2D g2 = (Graphics2D) g;
			g2.translate(pf.getImageableX(), pf.getImageableY());
			g2.drawImage(snapshot, 0, 0, null);
			return PAGE_EXISTS;
		} else {
			return NO_SUCH_PAGE;
		}
	}

	public int getNumberOfPages() {
		return 1;
	}

	public PageFormat getPageFormat(int page) {
		return pageFormat;
	}

	public Printable getPrintable(int page) {
		return this;
	}
}
