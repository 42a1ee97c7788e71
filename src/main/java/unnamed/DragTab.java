/*
 * Draws a draggable tab with a cut top-right corner and starts a move drag that carries the tab
 * itself as its transferable. The constructor measures the bold label to size the tab and builds
 * two polygons, the outline and an inner highlight line, which paint fills and strokes depending
 * on the selected, highlighted and rollover flags. On a drag gesture the controller gets a hint
 * sized to the item and a reference to this tab, and both are cleared when the drop ends. The
 * popup menu holds one item, which asks the controller to hide the item.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class DragTab extends JComponent implements Transferable, DragGestureListener, DragSourceListener, ActionListener
{
	/**
	 * The local-JVM MIME type means the transfer hands over this object reference, not serialized
	 * data.
	 */
	public static final DataFlavor LOCAL_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType, "ToggleButton");
	private DataFlavor[] flavors = {LOCAL_FLAVOR};
	private DragSource dragSource;
	private ComponentBase item;
	private String label;
	private boolean selected = false;
	private boolean highlighted = false;
	private boolean rollover = false;
	private Dimension size;
	private Polygon tabShape;
	private Polygon borderShape;
	private int baseline = 0;
	/**
	 * Length of the diagonal cut at the top-right corner, in pixels, both across and down.
	 */
	private int margin = 5;
	private JMenuItem menuItem;
	private JPopupMenu popupMenu;

	public DragTab(String label, ComponentBase item)
	{
		this.label = label;
		this.item = item;
		dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(this,
			DnDConstants.ACTION_MOVE, this);
		setFont((new JLabel()).getFont().deriveFont(Font.BOLD));
		FontMetrics metrics = getFontMetrics(getFont());
		// Baseline sits 3 pixels below the font's maximum ascent, giving a small top padding.
		baseline = metrics.getMaxAscent() + 3;
		// Width adds 15 to the label width for the 10-pixel text indent and right margin, and
		// height adds 9 for padding and the bottom edge lines. A label 40 pixels wide gives a
		// width of 55, so the cut runs from (50,0) to (55,5).
		size = new Dimension(metrics.stringWidth(label) + 15, metrics.getHeight() + 9);
		tabShape = new Polygon();
		borderShape = new Polygon();
		// Points are added to the two polygons in interleaved order. The outline is bottom-left,
		// top-left, the start of the cut, its end and bottom-right, and the highlight follows it
		// one pixel inside, stopping 3 pixels above the bottom.
		borderShape.addPoint(0, size.height);
		borderShape.addPoint(0, size.height - 3);
		tabShape.addPoint(0, size.height);
		borderShape.addPoint(1, size.height - 3);
		tabShape.addPoint(0, 0);
		borderShape.addPoint(1, 1);
		tabShape.addPoint(size.width - margin, 0);
		borderShape.addPoint(size.width - margin, 1);
		tabShape.addPoint(size.width, margin);
		borderShape.addPoint(size.width - 1, margin);
		tabShape.addPoint(size.width, size.height);
		borderShape.addPoint(size.width - 1, size.height - 3);
		borderShape.addPoint(size.width, size.height - 3);
		borderShape.addPoint(size.width, size.height);
		// One extra pixel of width because drawPolygon strokes the right edge at x equal to
		// size.width.
		setSize(size.width + 1, size.height);
		menuItem = new JMenuItem(Strings3.values[2]);
		menuItem.addActionListener(this);
		popupMenu = new JPopupMenu();
		popupMenu.add(menuItem);
	}

	/**
	 * Builds a new polygon and moves it, so the stored shape stays at the origin for paint.
	 */
	public Polygon tabShape(int x, int y)
	{
		Polygon polygon = new Polygon(tabShape.xpoints, tabShape.ypoints, tabShape.npoints);
		polygon.translate(x, y);
		return polygon;
	}

	public Polygon borderShape(int x, int y)
	{
		Polygon polygon = new Polygon(borderShape.xpoints, borderShape.ypoints, borderShape.npoints);
		polygon.translate(x, y);
		return polygon;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
		repaint();
	}

	public void setHighlighted(boolean highlighted)
	{
		this.highlighted = highlighted;
		repaint();
	}

	public void setRollover(boolean rollover)
	{
		this.rollover = rollover;
		repaint();
	}

	public String getLabel()
	{
		return label;
	}

	public ComponentBase getItem()
	{
		return item;
	}

	/**
	 * Unselected tabs draw translucent, push the text and grip dots down by one pixel, and add a
	 * dark and a light line near the bottom. Selected tabs are opaque and leave those lines out.
	 */
	public void paint(Graphics g)
	{
		int offset = 0;
		if (selected)
		{
			g.setColor(colorFor(highlighted ? "controlHighlight" : "control"));
			g.fillPolygon(tabShape);
			g.setColor(UIManager.getColor("controlDkShadow").darker());
			g.drawPolygon(tabShape);
			g.setColor(UIManager.getColor("controlHighlight"));
			g.drawPolygon(borderShape);
		}
		else
		{
			offset = 1;
			g.setColor(colorFor("control"));
			g.fillPolygon(tabShape);
			g.setColor(UIManager.getColor(rollover ? "_rollover" : "controlDkShadow"));
			g.drawPolygon(tabShape);
			g.setColor(UIManager.getColor(rollover ? "_rollover" : "controlHighlight"));
			g.drawPolygon(borderShape);
			g.setColor(UIManager.getColor("controlDkShadow").darker());
			g.drawLine(0, size.height - 4, size.width, size.height - 4);
			g.setColor(UIManager.getColor("controlHighlight"));
			g.drawLine(0, size.height - 3, size.width, size.height - 3);
		}
		g.setColor(UIManager.getColor("controlText"));
		g.setFont(getFont());
		g.drawString(label, 10, baseline + (selected ? 0 : 1));
		// Six grip dots at offsets 2, 5 and 8 form a small triangle in the top-left corner.
		drawDots(g, 2, 2, offset);
		drawDots(g, 5, 2, offset);
		drawDots(g, 8, 2, offset);
		drawDots(g, 2, 5, offset);
		drawDots(g, 5, 5, offset);
		drawDots(g, 2, 8, offset);
	}

	/**
	 * Keeps the look-and-feel color's RGB but sets alpha to 255 for a selected tab and 150
	 * otherwise.
	 */
	private Color colorFor(String key)
	{
		Color color = UIManager.getColor(key);
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), selected ? 255 : 150);
	}

	/**
	 * Draws one dark pixel at the point, then a light L-shape along its bottom and right so the
	 * dot looks embossed.
	 */
	private void drawDots(Graphics g, int x, int y, int offset)
	{
		g.setColor(UIManager.getColor("controlDkShadow"));
		g.drawLine(x + offset, y + offset, x + offset, y + offset);
		g.setColor(UIManager.getColor("controlHighlight"));
		g.drawLine(x + offset, y + 1 + offset, x + 1 + offset, y + 1 + offset);
		g.drawLine(x + 1 + offset, y + offset, x + 1 + offset, y + 1 + offset);
	}

	/**
	 * Paints straight away without clearing first, so the translucent fill blends with whatever
	 * lies underneath.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	public Dimension getTabSize()
	{
		return size;
	}

	public void dragGestureRecognized(DragGestureEvent event)
	{
		// The controller must know the dragged tab and hint size before startDrag, because drop
		// targets can query it while the drag is running.
		AppSettings2.controller.resizeDragHint(item.getModel().getSize());
		AppSettings2.controller.draggedTab = this;
		dragSource.startDrag(event, DragSource.DefaultMoveDrop, this, this);
	}

	/**
	 * Runs whether or not the drop succeeded, resetting the hint, the highlight and the
	 * controller's reference.
	 */
	public void dragDropEnd(DragSourceDropEvent event)
	{
		AppSettings2.controller.hideDragHint();
		setHighlighted(false);
		AppSettings2.controller.draggedTab = null;
	}

	public void dragEnter(DragSourceDragEvent event)
	{
		//no op
	}

	public void dragExit(DragSourceEvent event)
	{
		//no op
	}

	public void dragOver(DragSourceDragEvent event)
	{
		//no op
	}

	public void dropActionChanged(DragSourceDragEvent event)
	{
		//no op
	}

	public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		// Matches the flavor by identity, while isDataFlavorSupported matches only the presentable
		// name.
		if (flavor == LOCAL_FLAVOR) return this;
		throw new UnsupportedFlavorException(flavor);
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return flavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return flavor.getHumanPresentableName().equals(LOCAL_FLAVOR.getHumanPresentableName());
	}

	public void showMenu(int x, int y)
	{
		popupMenu.show(this, x, y);
	}

	public void actionPerformed(ActionEvent event)
	{
		AppSettings2.controller.setItemVisible(item.id, false);
	}
}
