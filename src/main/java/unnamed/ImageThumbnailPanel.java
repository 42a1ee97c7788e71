/*
 * Thumbnail tile for one page item. It renders the item's view into an offscreen image once,
 * scales it to fit, and shows it above a "- n -" label. Tiles can be dragged onto one another: the
 * transfer carries the source panel itself, and the drop swaps images, offsets and items between
 * the two panels while each keeps its page index. Borders follow hover and drag state, and the
 * listener bag receives a page index under code51 after a first render or a swap.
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

public class ImageThumbnailPanel extends JPanel implements MouseListener, Transferable, DragGestureListener, DragSourceListener, DropTargetListener, IdConstants {
    /**
     * The local object-reference MIME type carries references only within the same JVM, which lets
     * getTransferData hand over the panel itself; the presentable name is what the imageLoader
     * checks compare.
     */
    private static final DataFlavor imageFlavor = new DataFlavor("application/x-java-jvm-local-objectref", "DiaImage");
    private DataFlavor[] flavors = {imageFlavor};
    private DragSource dragSource;
    private DropTarget dropTarget;
    private Image original;
    private Image scaled;
    private MediaTracker tracker;
    private Border raisedBorder;
    private Border etchedBorder;
    private JPanel imageArea;
    private JLabel indexLabel;
    private int offsetX;
    private int offsetY;
    private int maxWidth;
    private int maxHeight;
    private PropertyBag listener;
    /**
     * The code53 value is the page index, and code7 and code8 give the render size.
     */
    private PropertyBag item;

    public static Image getScaledImage(ImageThumbnailPanel u) {
        return u.scaled;
    }

    public static int getOffsetX(ImageThumbnailPanel u) {
        return u.offsetX;
    }

    public static int getOffsetY(ImageThumbnailPanel u) {
        return u.offsetY;
    }

    public ImageThumbnailPanel(PropertyBag item, PropertyBag listener) {
        super(null);
        setOpaque(true);

        this.listener = listener;
        this.item = item;

        // Shows the zero-based index as one-based, so 0 becomes "- 1 -". A drop leaves each
        // panel's index in place, so this fixed text stays correct.
        indexLabel = new JLabel("- " + (item.getInt(code53) + 1) + " -");
        indexLabel.setHorizontalTextPosition(JLabel.CENTER);

        imageArea = new JPanel() {
            {
                setBackground(Color.white);
                setBorder(BorderFactory.createLoweredBevelBorder());
            }

            public void paint(Graphics g) {
                super.paint(g);
                if (getScaledImage(ImageThumbnailPanel.this) != null) {
                    g.drawImage(getScaledImage(ImageThumbnailPanel.this),
                            getOffsetX(ImageThumbnailPanel.this),
                            getOffsetY(ImageThumbnailPanel.this),
                            this);
                }
            }
        };
        add(imageArea);
        add(indexLabel);

        raisedBorder = BorderFactory.createRaisedBevelBorder();
        etchedBorder = BorderFactory.createEtchedBorder();

        setBorder(etchedBorder);
        addMouseListener(this);
        dragSource = new DragSource();
        dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_LINK, this);
        dropTarget = new DropTarget(this, this);
    }

    public void updateThumbnail() {
        // The image box is the tile less 8 pixels across and 20 down, so call this method only
        // once the panel has its final size.
        maxWidth = getWidth() - 8;
        maxHeight = getHeight() - 20;
        try {
            // Bewaar originele afbeelding
            if (original == null) {
                // Only the first call renders the view and records this page index; later calls
                // just rescale the cached original.
                listener.putInt(code51, item.getInt(code53));

                original = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage(
                        item.getInt(code7),
                        item.getInt(code8),
                        Transparency.TRANSLUCENT);
                if (original == null) {
                    original = AppSettings2.mainWindow.createImage(item.getInt(code7), item.getInt(code8));
                }
                item.view.paintAll(original.getGraphics());

                tracker = new MediaTracker(this);
                tracker.addImage(original, 0);
                tracker.waitForID(0);
            }

            // Landscape or square images are limited only by maxWidth, and taller ones only by
            // maxHeight, keeping the aspect ratio; images already within the limit keep their
            // size. For example, 800x600 in a 108x120 tile gives maxWidth 100, so w is 100 and h
            // is 75.
            int w;
            int h;
            int width = original.getWidth(this);
            int height = original.getHeight(this);

            // Bereken afmetingen miniatuur
            if (width >= height) {
                if (width <= maxWidth) {
                    w = width;
                    h = height;
                } else {
                    w = maxWidth;
                    h = (int) (height * ((double) maxWidth / width));
                }
            } else {
                if (height <= maxHeight) {
                    w = width;
                    h = height;
                } else {
                    h = maxHeight;
                    w = (int) (width * ((double) maxHeight / height));
                }
            }

            // Both sizes are kept at least 1 for tiles smaller than the margins.
            if (w <= 0) w = 1;
            if (h <= 0) h = 1;
            // Centres the image in the box and adds 2 pixels. In the example, offsetX is 2 and
            // offsetY is (100-75)/2+2 = 14.
            offsetX = (maxWidth - w) / 2 + 2;
            offsetY = (maxHeight - h) / 2 + 2;
            scaled = original.getScaledInstance(w, h, Image.SCALE_FAST);

            // Wacht op miniatuur
            tracker.addImage(scaled, 1);
            tracker.waitForID(1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        repaint();
    }

    public void paint(Graphics g) {
        // With a null layout, the children are placed by hand on every paint: the label in the
        // bottom 15 pixels and the image area above it, 3 pixels in from the sides.
        indexLabel.setBounds(3, getHeight() - 15, getWidth() - 6, 12);
        imageArea.setBounds(3, 3, getWidth() - 6, getHeight() - 18);
        super.paint(g);
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        setBorder(raisedBorder);
    }

    public void mouseEntered(MouseEvent e) {
        setBorder(raisedBorder);
    }

    public void mouseExited(MouseEvent e) {
        setBorder(etchedBorder);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void dragGestureRecognized(DragGestureEvent dge) {
        // A drag starts only after a first render. The full original is used as the drag image,
        // offset 5 pixels from the pointer.
        if (original != null) {
            dge.startDrag(null, original, new Point(5, 5), this, this);
        }
    }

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

    public void drop(DropTargetDropEvent de) {
        // Rejects the drop unless imageLoader.hasFlavor finds this flavor's presentable name among
        // the offered flavors.
        if (!Globals.imageLoader.hasFlavor(imageFlavor.getHumanPresentableName(),
                de.getCurrentDataFlavorsAsList())) {
            de.rejectDrop();
        } else {
            de.acceptDrop(DnDConstants.ACTION_MOVE);
            try {
                ImageThumbnailPanel i = (ImageThumbnailPanel) de.getTransferable().getTransferData(imageFlavor);
                if (i != this) {
                    // swap thumbnails, items and page indexes of both panels
                    Image temp = i.scaled;
                    i.scaled = scaled;
                    scaled = temp;
                    temp = i.original;
                    i.original = original;
                    original = temp;
                    int tempOffset = i.offsetX;
                    i.offsetX = offsetX;
                    offsetX = tempOffset;
                    tempOffset = i.offsetY;
                    i.offsetY = offsetY;
                    offsetY = tempOffset;
                    i.repaint();
                    repaint();

                    PropertyBag i0Temp = i.item;
                    i.item = item;
                    item = i0Temp;

                    // The indexes are swapped back so each stays with its panel. If the source
                    // showed item A at index 4 and this panel showed B at 7, the source now shows
                    // B with index 4 and this panel shows A with index 7.
                    int temp0 = i.item.getInt(code53);
                    i.item.putInt(code53, item.getInt(code53));
                    item.putInt(code53, temp0);

                    // Records the source panel's index, 4 in that example.
                    listener.putInt(code51, i.item.getInt(code53));
                }
                de.dropComplete(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void dragEnter(DropTargetDragEvent dtde) {
    }

    public void dragExit(DropTargetEvent dte) {
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    public void dragOver(DropTargetDragEvent dtde) {
    }

    /**
     * Matches the flavor by identity, so only the static instance succeeds, unlike
     * isDataFlavorSupported, which matches by presentable name.
     */
    public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (flavor == imageFlavor) {
            return this;
        } else {
            throw new UnsupportedFlavorException(flavor);
        }
    }

    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return Globals.imageLoader.hasFlavor(flavor.getHumanPresentableName(), Arrays.asList(flavors));
    }
}
