/*
 * Holds the rows in a Vector and draws them in an inner component that sits inside a scroll pane.
 * The inner component takes its painting and its preferred size from the items. Mouse events on
 * that component are turned into row indexes from their y coordinate. The select method then
 * updates selectedIndex, repaints, and may report the row's bounds.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Scrolling list of chat rooms or users. In CLICK_SELECT mode a click selects a row; in
 * HOVER_SELECT mode the row under the pointer is highlighted and a click only reports it. A
 * selection or click is reported to the BoundsListener with the row's bounds in this panel.
 */
public class ItemListPanel extends JPanel implements MouseListener, MouseMotionListener
{
    public static final int CLICK_SELECT = 0;
    public static final int HOVER_SELECT = 1;

    private int mode;
    private BoundsListener listener;
    private Image image;
    /**
     * Every read and write of the items, and of selectedIndex during changes, synchronizes on this
     * vector.
     */
    private Vector items = new Vector();
    /**
     * -1 means no row is selected or highlighted.
     */
    private int selectedIndex = -1;
    /**
     * Scrollable view whose painting and preferred size are computed from the items.
     */
    private JComponent rows;

    public ItemListPanel(int mode, BoundsListener listener, Image image)
    {
        super(new BorderLayout());
        this.mode = mode;
        this.listener = listener;
        this.image = image;
        rows = new JComponent() {
            public void paintComponent(Graphics g)
            {
                paintRows(g);
            }

            public Dimension getPreferredSize()
            {
                return getRowsSize();
            }
        };
        // The listeners sit on the rows component, so event y values are in its coordinates, which
        // match the row index arithmetic even when scrolled.
        rows.addMouseListener(this);
        rows.addMouseMotionListener(this);
        JScrollPane scrollPane = new JScrollPane(rows);
        scrollPane.getViewport().setBackground(Color.white);
        add(scrollPane, BorderLayout.CENTER);
    }

    public void addItem(Object item)
    {
        synchronized (items) {
            items.addElement(item);
        }
        // Revalidating lets the scroll pane pick up the new preferred size and adjust its scroll
        // bars.
        changed();
    }

    /**
     * Removes all items (the panel's own components stay).
     */
    public void removeAll()
    {
        synchronized (items) {
            items.removeAllElements();
            selectedIndex = -1;
        }
        changed();
    }

    public void setUsers(Vector users)
    {
        synchronized (items) {
            // The list is copied, so later changes to the caller's vector do not change this list.
            items = new Vector(users);
            selectedIndex = -1;
        }
        changed();
    }

    public void addUser(String user)
    {
        synchronized (items) {
            // A user already present is not added a second time.
            if (!items.contains(user))
                items.addElement(user);
        }
        changed();
    }

    public void removeUser(String user)
    {
        synchronized (items) {
            // The selection is cleared even if the removed user was not the selected one, because
            // indexes may have shifted.
            items.removeElement(user);
            selectedIndex = -1;
        }
        changed();
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public void setSelectedIndex(int index)
    {
        // Unlike hovering, setting the index from code notifies the listener.
        select(index, true);
    }

    private void select(int index, boolean notify)
    {
        Object item = null;
        synchronized (items) {
            // Any out-of-range index clears the selection, and nothing is reported.
            if (index < 0 || index >= items.size())
                index = -1;
            else
                item = items.elementAt(index);
            selectedIndex = index;
        }
        rows.repaint();
        // The row rectangle is converted from the rows component to this panel. For example, with
        // a row height of 20, index 2 gives y 40 in rows, shifted by the scroll position.
        if (notify && item != null && listener != null)
            listener.onBoundsChanged(item, SwingUtilities.convertRectangle(rows,
                new Rectangle(0, index * rowHeight(), rows.getWidth(), rowHeight()), this));
    }

    private void changed()
    {
        rows.revalidate();
        rows.repaint();
    }

    private int rowHeight()
    {
        // The 4 extra pixels give 2 above the text, matching the offset in paintRows, and 2 below
        // it.
        return rows.getFontMetrics(getFont()).getHeight() + 4;
    }

    private Dimension getRowsSize()
    {
        FontMetrics fm = rows.getFontMetrics(getFont());
        // The width is at least 100 pixels, and otherwise the longest text plus 10, covering the
        // 5-pixel left indent and a matching right margin.
        int width = 100;
        synchronized (items) {
            for (int i = 0; i < items.size(); i++)
                width = Math.max(width, fm.stringWidth(items.elementAt(i).toString()) + 10);
            return new Dimension(width, items.size() * rowHeight());
        }
    }

    private void paintRows(Graphics g)
    {
        // Only the visible area is filled, and the image is anchored to its bottom-right corner,
        // so it stays in place while the list scrolls.
        Rectangle visible = rows.getVisibleRect();
        g.setColor(Color.white);
        g.fillRect(visible.x, visible.y, visible.width, visible.height);
        if (image != null)
            g.drawImage(image, visible.x + visible.width - image.getWidth(null),
                visible.y + visible.height - image.getHeight(null), null);
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        int height = rowHeight();
        synchronized (items) {
            for (int i = 0; i < items.size(); i++) {
                if (i == selectedIndex) {
                    g.setColor(UIManager.getColor("List.selectionBackground"));
                    g.fillRect(0, i * height, rows.getWidth(), height);
                    g.setColor(UIManager.getColor("List.selectionForeground"));
                }
                else
                    g.setColor(Color.black);
                g.drawString(items.elementAt(i).toString(), 5, i * height + 2 + fm.getAscent());
            }
        }
    }

    private int rowAt(int y)
    {
        // With a row height of 20, y 45 gives row 2; a y below the last row gives -1.
        int index = y / rowHeight();
        synchronized (items) {
            return index < items.size() ? index : -1;
        }
    }

    public void mousePressed(MouseEvent e)
    {
        // A press selects and reports the row in both modes; in HOVER_SELECT mode the row is
        // usually highlighted already.
        int index = rowAt(e.getY());
        if (index >= 0)
            select(index, true);
    }

    public void mouseMoved(MouseEvent e)
    {
        // Reselects only when the row under the pointer changes, without notifying; moving below
        // the last row clears the highlight.
        if (mode == HOVER_SELECT && rowAt(e.getY()) != selectedIndex)
            select(rowAt(e.getY()), false);
    }

    public void mouseExited(MouseEvent e)
    {
        if (mode == HOVER_SELECT)
            select(-1, false);
    }

    /**
     * These empty handlers only satisfy the listener interfaces.
     */
    public void mouseDragged(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
}
