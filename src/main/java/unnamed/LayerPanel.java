/*
 * Shows one layer as a captioned thumbnail and lets these panels be dropped onto each other.
 * rescaleImage renders the layer's view once into a full-size image. While painting, it switches
 * the settings byte code63 to the layer's code64 value. It then scales that image to fit the panel
 * and stores the offsets that the inner image panel paints with. Mouse and drag-source events only
 * swap the outer border between raised and etched. The panel is its own Transferable, so a drop
 * receives the live source panel; a drop from another panel applies its layer to this one through
 * ThumbnailDialog and re-renders.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class LayerPanel extends JPanel implements MouseListener, Transferable, DragGestureListener, DragSourceListener, DropTargetListener, IdConstants {
	/**
	 * The MIME type is JVM-local, so the object handed over is the LayerPanel itself. drop and
	 * isDataFlavorSupported match this flavor by its presentable name "LayerImage".
	 */
	private static final DataFlavor LAYER_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType, "LayerImage");
	private DataFlavor[] flavors = {LAYER_FLAVOR};
	private DragSource dragSource;
	private DropTarget dropTarget;
	private Image fullImage;
	private Image scaledImage;
	private MediaTracker tracker;
	private Border raisedBorder;
	private Border etchedBorder;
	private JPanel imagePanel;
	private JLabel captionLabel;
	private int imageX;
	private int imageY;
	private int maxWidth;
	private int maxHeight;
	private PropertyBag settings;
	private PropertyBag layer;
	
	/**
	 * These static accessors let the anonymous image panel read this panel's private thumbnail
	 * state through LayerPanel.this.
	 */
	public static Image getScaledImage(LayerPanel instance) {
		return instance.scaledImage;	
	}

	public static int getImageX(LayerPanel instance) {
		return instance.imageX;	
	}

	public static int getImageY(LayerPanel instance) {
		return instance.imageY;	
	}

	public LayerPanel(PropertyBag layer, PropertyBag settings) {
		// With a null layout the two children get their bounds in paint, not from a layout
		// manager.
		super(null);
		setOpaque(true);				
		this.settings = settings;
		this.layer = layer;

		// The code64 byte indexes Resources2.labels, so a value outside that array's range throws
		// during construction.
		captionLabel = new JLabel(this.layer.getString(code3) + " (" + Resources2.labels[this.layer.getByte(code64)] + ")");
		captionLabel.setHorizontalTextPosition(captionLabel.CENTER);
		imagePanel = new JPanel() {
			{	
				setBackground(Color.white);
				setBorder(BorderFactory.createLoweredBevelBorder());	
			}		
			public void paint(Graphics g) {
				super.paint(g);
				// Before the first rescaleImage, or after a drop clears the images, only the white
				// background and lowered bevel are drawn.
				if (LayerPanel.getScaledImage(LayerPanel.this) != null) {
					g.drawImage(LayerPanel.getScaledImage(LayerPanel.this), LayerPanel.getImageX(LayerPanel.this), LayerPanel.getImageY(LayerPanel.this), this);
				}
			}
		};
		add(imagePanel);
		add(captionLabel);		
		 
		raisedBorder = BorderFactory.createRaisedBevelBorder();
		etchedBorder = BorderFactory.createEtchedBorder();
		setBorder(etchedBorder);
		addMouseListener(this);
		
		dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_LINK, this);
		dropTarget = new DropTarget(this, this);		
	}
		
	/**
	 * Call this only once the panel has its size. The thumbnail area is that size minus 8 across
	 * and 20 down, so a 108 by 120 panel gives 100 by 100. The full image is rendered only when
	 * none exists, so later calls just rescale it.
	 */
	public void rescaleImage() {
		//determine the available thumbnail area
		maxWidth = getWidth() - 8;
		maxHeight = getHeight() - 20;
		try {
			if (fullImage == null) {
				// Saving the current theme byte lets it be put back once the layer has been
				// painted with its own code64 value.
				byte currentTheme = settings.getByte(code63);
				//temporarily render with the layer's theme
				settings.putByte(code63, layer.getByte(code64));			
				// The image is sized by the layer's code7 width and code8 height.
				fullImage = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage(layer.getInt(code7), layer.getInt(code8), Transparency.TRANSLUCENT);
				if (fullImage == null) {  //fall back to a plain image
					fullImage = AppSettings2.mainWindow.createImage(layer.getInt(code7), layer.getInt(code8));
				}
				layer.view.paintAll(fullImage.getGraphics());		
				tracker = new MediaTracker(this);
				tracker.addImage(fullImage, 0);
				tracker.waitForID(0);
				settings.putByte(code63, currentTheme);		
			}
	
			int rawWidth = fullImage.getWidth(this);
			int rawHeight = fullImage.getHeight(this);
			int scaledWidth = 0;
			int scaledHeight = 0;						
			//determine the dimensions of the thumbnail
			if (rawWidth >= rawHeight) {
				if (rawWidth <= maxWidth) {
					//keep the original size
					scaledWidth = rawWidth;
					scaledHeight = rawHeight;
				} else {
					//scale to max width
					scaledWidth = maxWidth;
					scaledHeight = (int)(rawHeight * ((double)maxWidth / (double)rawWidth));
				}
			} else if (rawHeight <= maxHeight) {
				//keep the original size
				scaledWidth = rawWidth;
				scaledHeight = rawHeight;
			} else {
				//scale to max height
				scaledHeight = maxHeight;
				scaledWidth = (int)(rawWidth * ((double)maxHeight / (double)rawHeight));
			}
	
			//ensure the dimensions are at least 1 pixel wide
			if (scaledWidth <= 0) {
				scaledWidth = 1;
			}
			if (scaledHeight <= 0) {
				scaledHeight = 1;
			}

			// Centres the thumbnail in the area and adds 2 for the border inset. An area width of
			// 100 and a thumbnail width of 50 give imageX 27.
			imageX = (maxWidth - scaledWidth) / 2 + 2;
			imageY = (maxHeight - scaledHeight) / 2 + 2;
			
			scaledImage = fullImage.getScaledInstance(scaledWidth, scaledHeight, java.awt.Image.SCALE_FAST);
			// Tracker ID 1 waits only for the scaled image, using the tracker made when the full
			// image was rendered.
			tracker.addImage(scaledImage, 1);
			tracker.waitForID(1);		
		} catch (Exception e) {
			e.printStackTrace();
		}
		repaint();
	}
	
	public void paint(Graphics g) {
		// Children are placed on every paint so they follow resizes. The image panel fills the top
		// with 3 pixel margins, and the caption takes a 12 pixel strip 15 pixels above the bottom.
		captionLabel.setBounds(3, getHeight() - 15, getWidth() - 6, 12);
		imagePanel.setBounds(3, 3, getWidth() - 6, getHeight() - 18);
		super.paint(g);
	}
	
	//MouseListener Methods
	public void mousePressed(MouseEvent event) {
	}
	
	/**
	 * Entering or releasing raises the border; leaving restores the etched one.
	 */
	public void mouseReleased(MouseEvent event) {
		setBorder(raisedBorder);
	}

	public void mouseEntered(MouseEvent event) {
		setBorder(raisedBorder);
	}

	public void mouseExited(MouseEvent event) {
		setBorder(etchedBorder);
	} 
	
	public void mouseClicked(MouseEvent event) {		
	}
	
	//DragGestureListener Methods
	public void dragGestureRecognized(DragGestureEvent event) {
		// No drag starts until rescaleImage has rendered the full image. That image is then the
		// drag image, with the cursor 5 pixels in from its corner.
		if (fullImage != null) {
			event.startDrag(null, fullImage, new Point(5, 5), this, this);
		}
	}
	
	//DragSourceListener methods
	public void dragDropEnd(DragSourceDropEvent dsde) {
		setBorder(etchedBorder);
	}
	
	public void dragEnter(DragSourceDragEvent dsde) {
		setBorder(raisedBorder);
	}
	
	public void dragExit(DragSourceEvent dse) {
		setBorder(etchedBorder);
	}
	
	public void dragOver(DragSourceDragEvent dsde) {
	}
	
	public void dropActionChanged(DragSourceDragEvent dsde) {
	}	
	
	//DropTargetListener methods
	public void drop(DropTargetDropEvent dtde) {
		// Only drags offering a flavor named like LAYER_FLAVOR, as judged by
		// Globals.imageLoader.hasFlavor, are accepted.
		if (Globals.imageLoader.hasFlavor(LAYER_FLAVOR.getHumanPresentableName(), dtde.getCurrentDataFlavorsAsList())) {
			dtde.acceptDrop(DnDConstants.ACTION_MOVE);	
			try {
				LayerPanel source = (LayerPanel)dtde.getTransferable().getTransferData(LAYER_FLAVOR);
				// Dropping a panel on itself does nothing. Otherwise the dropped layer is copied onto
				// this one and this panel's images are cleared so its thumbnail is rendered again.
				if (source != this) {
					ThumbnailDialog.getInstance().applyTo(source.layer, layer);
					fullImage = null;
					scaledImage = null;
					rescaleImage();		
				}
				dtde.dropComplete(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			dtde.rejectDrop();
		}
	}
	
	public void dragEnter(DropTargetDragEvent dtde) {
	}
	
	public void dragExit(DropTargetEvent dtde) {
	}
	
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}
	
	public void dragOver(DropTargetDragEvent dtde) {
	}

	//Transferable methods
	public synchronized Object getTransferData(DataFlavor df) throws UnsupportedFlavorException {
		// The flavor is compared by identity, so only the LAYER_FLAVOR instance returns the panel;
		// any other DataFlavor throws.
		if (df == LAYER_FLAVOR) {
			return this;
		} else {
			throw new UnsupportedFlavorException(df);
		}
	}
	
	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}
	
	public boolean isDataFlavorSupported(DataFlavor df) {
		// Support is decided by presentable name through hasFlavor, unlike the identity test in
		// getTransferData.
		return Globals.imageLoader.hasFlavor(df.getHumanPresentableName(), Arrays.asList(flavors));
	}
}
