/*
 * A small translucent info panel for the element held by a ResizeHandles model. It paints the
 * element's type icon, its code3 title, the selection's position and size, and a blue list of the
 * element's child Actions. placeAt stores the selection rectangle and places the panel just below
 * it, right-aligned. rebuildItems sizes the panel for the children, adds one clickable
 * ItemComponent per child, then calls placeAt again. Pressing an item opens a popup with a select
 * entry and, for page links only, an apply entry that opens that page by number.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class InfoWindow extends NullLayoutPanel 
	implements IdConstants, ActionListener
{

	/**
	 * Static accessors through which the inner ItemComponent reaches this panel's menu and apply
	 * entry.
	 */
	public static JPopupMenu getPopupMenu(InfoWindow panel)
	{
		return panel.popupMenu;
	}

	public static JMenuItem getApplyItem(InfoWindow panel)
	{
		return panel.applyItem;
	}

	public InfoWindow(ResizeHandles handles)
	{
		// -1 means no page-link item has been pressed.
		selectedIndex = -1;
		model = handles;
		setSize(100, 40);
		// bounds grows from the 100x40 baseBounds, which is kept as the size with no items.
		bounds = new Rectangle(0, 0, 100, 40);
		baseBounds = new Rectangle(bounds);
		selectionRect = new Rectangle();
		iconIndex = model.target.settings.getType();
		title = model.target.settings.getString(IdConstants.code3);
		location = new Point();
		// Full opacity, so the icon and the text paint solid over the translucent fill.
		textComposite = AlphaComposite.getInstance(3, 1.0F);
		selectItem = new JMenuItem(StringTable3.strings[17]);
		selectItem.addActionListener(this);
		applyItem = new JMenuItem(StringTable3.strings[18]);
		applyItem.addActionListener(this);
		popupMenu = new JPopupMenu();
		popupMenu.add(selectItem);
		popupMenu.add(applyItem);
	}

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		// Items are rebuilt each time the panel is shown, so the list follows the element's
		// current children.
		if(visible)
			rebuildItems();
	}

	public void refreshTitle()
	{
		title = model.target.settings.getString(IdConstants.code3);
		repaint();
	}

	public void placeAt(int i, int j, int k, int l)
	{
		location.setLocation(i, j);
		// The point is passed through clipboard.convertToCanvas with model.target before the
		// offsets below are added.
		AppSettings2.clipboard.convertToCanvas(location, model.target);
		// Aligns the panel's right edge with the selection's right edge and puts its top 3 pixels
		// below the selection. E.g. a converted location (50,20) with k 80, l 30 and a panel width
		// of 100 gives (30,53).
		location.x += k - bounds.width;
		location.y += l + 3;
		// Clamped on the left and top only; nothing limits the right or bottom edge.
		if(location.x < 0)
			location.x = 0;
		if(location.y < 0)
			location.y = 0;
		setLocation(location);
		// The raw, unconverted arguments are kept for the painted readout and for rebuildItems.
		selectionRect.setBounds(i, j, k, l);
		repaint();
	}

	public void rebuildItems()
	{
		removeAll();
		items = model.target.settings.getChildren();
		if(items != null && items.size() > 0)
		{
			FontMetrics fontmetrics = getFontMetrics(getFont());
			int i = baseBounds.width;
			for(int j = 0; j < items.size(); j++)
			{
				Action action = (Action)items.get(j);
				int k = fontmetrics.stringWidth(action.toString());
				// The width is the widest item text plus 26, at least the base width of 100 and
				// capped at 200 below; e.g. text 150 pixels wide gives 176.
				i = Math.max(i, k + 26);
				ItemComponent item = new ItemComponent(action.isPageLink() ? action.target.id : -1);
				// Each hit area starts at x 22 and y 35+10j, 10 pixels high, so it covers the text
				// painted at baseline 44+10j.
				item.setBounds(22, 35 + j * 10, k, 10);
				add(item);
			}

			i = Math.min(i, 200);
			// The height grows by 10 per item; e.g. 3 items give 40+30=70.
			bounds.setSize(i, baseBounds.height + 10 * items.size());
		} else
		{
			bounds.setSize(baseBounds.width, baseBounds.height);
		}
		setSize(bounds.width, bounds.height);
		// Placed again because placeAt right-aligns on the new bounds.width.
		placeAt(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);
	}

	public void paint(Graphics g)
	{
		// With infoPanelUse off, nothing is painted, child items included.
		if(!Globals.settings.infoPanelUse)
			return;
		Graphics2D g2d = (Graphics2D)g;
		Globals.renderers.applyHints(g2d);
		// The shared static fill composite is rebuilt only when the alpha setting differs from its
		// own.
		if(fillComposite == null || fillComposite.getAlpha() != Globals.settings.infoPanelAlpha)
			fillComposite = AlphaComposite.getInstance(3, Globals.settings.infoPanelAlpha);
		g2d.setComposite(fillComposite);
		g2d.setPaint(UIManager.getColor("_standard"));
		g2d.fill(bounds);
		g2d.setColor(UIManager.getColor("_contrast"));
		g2d.drawRect(1, 1, bounds.width - 3, bounds.height - 3);
		g2d.setColor(UIManager.getColor("_highlight"));
		g2d.drawRect(0, 0, bounds.width - 1, bounds.height - 1);
		g2d.setComposite(textComposite);
		ComponentAssets.icons[iconIndex].paintIcon(this, g2d, 4, 4);
		g2d.setColor(Color.black);
		// The clip keeps the title and the two readout lines right of the icon at 4,4 and inside
		// the border.
		g2d.setClip(22, 3, bounds.width - 25, bounds.height - 7);
		g2d.drawString(title, 22, 14);
		// The second line is the selection origin as "x , y", and the third is its size as "w x
		// h".
		String s = (new StringBuilder()).append(selectionRect.x).append(" , ").toString();
		s += selectionRect.y;
		g2d.drawString(s, 22, 24);
		s = (new StringBuilder()).append(selectionRect.width).append(" x ").toString();
		s += selectionRect.height;
		g2d.drawString(s, 22, 34);
		g2d.setClip(3, 3, bounds.width - 6, bounds.height - 7);
		g2d.setColor(Color.blue);
		if(items != null && items.size() > 0)
		{
			for(int i = 0; i < items.size(); i++)
				g2d.drawString(items.get(i).toString(), 22, 44 + i * 10);

		}
		// Child ItemComponents paint only inside the item area below y 35.
		g2d.setClip(new Rectangle(4, 35, getWidth() - 8, getHeight() - 35));
		super.paint(g2d);
	}

	/**
	 * Drops the model and the geometry; methods that use these fields need them set and must not
	 * run afterward.
	 */
	public void release()
	{
		model = null;
		bounds = null;
		selectionRect = null;
		title = null;
		location = null;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Select opens the element in ItemListDialog. Apply opens the page whose number is the
		// pressed item's index.
		if(e.getSource().equals(selectItem))
			ItemListDialog.getInstance().openItem(model.target.settings);
		else
		if(e.getSource().equals(applyItem))
			Session.documents.openPageByNumber(selectedIndex, true);
	}

	private static AlphaComposite fillComposite;
	private static AlphaComposite textComposite;
	public ResizeHandles model;
	private Rectangle bounds;
	private Rectangle selectionRect;
	private Rectangle baseBounds;
	private byte iconIndex;
	private String title;
	private Point location;
	private ArrayList items;
	private JPopupMenu popupMenu;
	private JMenuItem selectItem;
	private JMenuItem applyItem;

    public int selectedIndex;

    /**
     * An invisible hit area over one painted item line; it draws only a blue underline while the
     * pointer is over it.
     */
    class ItemComponent extends Component
        implements MouseListener
    {

        public void paint(Graphics graphics)
        {
            if(hovered)
            {
                graphics.setColor(Color.blue);
                graphics.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
            }
        }

        public void mousePressed(MouseEvent mouseevent)
        {
            // The apply entry is visible only for page-link items, whose index is the linked
            // target's id.
            InfoWindow.getApplyItem(owner).setVisible(index >= 0);
            owner.selectedIndex = index;
            SwingUtilities.updateComponentTreeUI(this);
            InfoWindow.getPopupMenu(owner).show(this, mouseevent.getX(), mouseevent.getY());
        }

        public void mouseEntered(MouseEvent mouseevent)
        {
            hovered = true;
            repaint();
        }

        public void mouseExited(MouseEvent mouseevent)
        {
            hovered = false;
            repaint();
        }

        public void mouseReleased(MouseEvent mouseevent)
        {
        }

        public void mouseClicked(MouseEvent mouseevent)
        {
        }

        private int index;
        private boolean hovered;
        private final InfoWindow owner;

        public ItemComponent(int i)
        {
            hovered = false;
            owner = InfoWindow.this;
            index = i;
            addMouseListener(this);
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
    }

}
