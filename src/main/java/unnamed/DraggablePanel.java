/*
 * A tile for one ImageEntry: a white area that paints the entry's scaled thumbnail, with the file
 * name below it. The tile is a drag source offering only a link action, and it hands over the
 * entry itself under a single data flavor. While dragging, the cursor is built from the entry's
 * full-size image. setSelected switches between a thumbnail view with a border and a compact row
 * that shows a file icon and the description. setHighlight marks the tile with a lowered border in
 * the first view and a highlight background in the second.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class DraggablePanel extends JPanel
implements Transferable, DragGestureListener, DragSourceListener, MouseListener {
	
	/**
	 * The only flavor offered, and the one isDataFlavorSupported compares against.
	 */
	private DataFlavor flavors[] = { AppSettings.imageItemFlavor};
	private DragSource dragSource;
	private boolean highlighted;
	private Border etchedBorder, loweredBorder, emptyBorder;
	private Icon icon;
	
	public ImageEntry item;
	private JPanel imagePanel;
	private JLabel nameLabel;
	
	public DraggablePanel(ImageEntry item) {
		super(new BorderLayout());
		this.item = item;
		this.highlighted = false;
		this.etchedBorder = BorderFactory.createEtchedBorder();
		this.loweredBorder = BorderFactory.createLoweredBevelBorder();
		this.emptyBorder = BorderFactory.createEmptyBorder();
		this.setBorder(etchedBorder);
		
		this.imagePanel = new JPanel() {
			public void paint(Graphics g) {
				super.paint(g);
				// The thumbnail is drawn only once scaled exists, at the entry's offsets shifted 3
				// pixels up.
				if(DraggablePanel.this.item.scaled != null) g.drawImage(DraggablePanel.this.item.scaled, DraggablePanel.this.item.offsetX, DraggablePanel.this.item.offsetY - 3, null);
			}
		};
		this.imagePanel.setBackground(Color.white);
		this.imagePanel.setOpaque(true);
		
		this.nameLabel = new JLabel(item.file.getName());
		this.nameLabel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIManager.getColor("controlHighlight")));
		
		this.add(this.imagePanel, BorderLayout.CENTER);
		this.add(this.nameLabel, BorderLayout.SOUTH);
		this.dragSource = new DragSource();
		this.dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_LINK, this);
		this.icon = Globals.treeModels.getIcon(item.file);
		this.addMouseListener(this);
	}
	
	/**
	 * Loads the entry and scales it to maxSize. The repaint lets imagePanel draw the new
	 * thumbnail.
	 */
	public void select(int maxSize) {
		this.item.load();
		this.item.scale(maxSize);
		this.repaint();
	} //select
	
	/**
	 * The JPanel constructor calls updateUI before imagePanel exists, hence the null check. Later
	 * look-and-feel changes reapply the highlight styling.
	 */
	public void updateUI() {
		super.updateUI();
		if(this.imagePanel != null) this.setHighlight(this.highlighted);
	}
	
	/**
	 * true shows the thumbnail, with the plain name on the control background. false hides it and
	 * shows the file icon plus " - description" on white. setHighlight runs last so that border or
	 * background follows the new view.
	 */
	public void setSelected(boolean flag) {
		this.imagePanel.setVisible(flag);
		this.nameLabel.setIcon(flag ? null : icon);
		this.nameLabel.setText(item.file.getName() + (flag ? "" : " - " + item.description));
		this.setBackground(flag ? UIManager.getColor("control") : Color.white);
		this.setBorder(flag ? (this.highlighted ? this.loweredBorder : this.etchedBorder) : this.emptyBorder);
		this.setHighlight(this.highlighted);
	}
	
	/**
	 * Uses the visibility of imagePanel to decide between border and background highlighting.
	 */
	public void setHighlight(boolean flag) {
		this.highlighted = flag;
		if(this.imagePanel.isVisible()) {
			this.setBorder(flag ? loweredBorder : etchedBorder);
		}
		else {
			this.setBackground(flag ? UIManager.getColor("_highlight") : Color.white);
		}
	}
	
	/**
	 * Copies the full original into a translucent image compatible with the screen and uses it as
	 * the cursor, with its hotspot at the top left. This panel serves as both the transferable and
	 * the drag listener.
	 */
	public void dragGestureRecognized(DragGestureEvent e) {
		Cursor cursor;
		BufferedImage image = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage(this.item.original.getWidth(null), this.item.original.getHeight(null), Transparency.TRANSLUCENT);
		Graphics g;
		
		g = image.getGraphics();
		g.drawImage(this.item.original, 0, 0, null);
		g.dispose();
		
		cursor = this.getToolkit().createCustomCursor(image, new Point(0, 0), "");
		this.dragSource.startDrag(e, cursor, this, this);
	} //dragGestureRecognized
	
	public void dragDropEnd(DragSourceDropEvent e) {};
	public void dragEnter(DragSourceDragEvent e) {};
	public void dragExit(DragSourceEvent e) {};
	public void dragOver(DragSourceDragEvent e) {};
	public void dropActionChanged(DragSourceDragEvent e) {};
	
	/**
	 * Hands out the entry itself, not a copy. Any other flavor throws.
	 */
	public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if(this.isDataFlavorSupported(flavor)) return this.item;
		throw new UnsupportedFlavorException(flavor);
	} //getTransferData
	
	public DataFlavor[] getTransferDataFlavors() { return flavors; }
	public boolean isDataFlavorSupported(DataFlavor flavor) { return flavors[0].equals(flavor); }
	public ImageEntry getItem() { return this.item; }
	public void mouseClicked(MouseEvent e) { this.setCursor(Cursor.getDefaultCursor()); }
	public void mouseReleased(MouseEvent e) { }
	
	public void mouseEntered(MouseEvent e) {
		// getPredefinedCursor returns shared instances, so the reference comparison skips setting
		// a cursor that is already in place. The hand cursor appears only in mode 10.
		Cursor cursor = Cursor.getPredefinedCursor(AppSettings.defaultMode == 10 ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR);
		if(this.getCursor() != cursor) this.setCursor(cursor);
	}
	
	public void mouseExited(MouseEvent e) { }
	public void mousePressed(MouseEvent e) { }
	
} //DraggablePanel
