/*
 * Shows documents as tabs: a header strip on top and a card panel below, with one card per
 * component. Adding or removing a tab updates the tab list, the strip's layered pane and the cards
 * together, then selects a tab; removing the last one calls owner.refresh. Pressing a header
 * selects it or opens its menu, and a dropped DragTab is handed to AppSettings2.controller to
 * attach to this panel's owner. writeState records the tabs' ids. With a null layout, relayout
 * positions the strip and cards.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class TabbedDocumentPanel extends JPanel implements MouseListener, DropTargetListener, ComponentListener {
    /**
     * List order sets the headers' left-to-right order, because computeSize places them by walking
     * this list.
     */
    private ArrayList tabs;
    private JPanel cards;
    private TabBar tabBar;
    private CardLayout cardLayout;
    private DropTarget dropTarget;
    private ChangeSource owner;
    /**
     * The tab previewed at the end of the strip during a drag, or null when there is none.
     */
    private DragTab dropMarker = null;

    /**
     * Selects the first tab whose item id equals id; returns false and changes nothing when no tab
     * matches.
     */
    public boolean selectTabById(byte id) {
        for (int i = 0; i < this.tabs.size(); i++) {
            DragTab tab = (DragTab)this.tabs.get(i);
            if (tab.getItem().id == id) {
                showTab(tab);
                return true;
            }
        }
        return false;
    }

    /**
     * Writes an int count and then one byte per tab in list order: ids 3 and 5 give the bytes
     * 0,0,0,2,3,5, since writeInt is big-endian.
     */
    public void writeState(DataOutput stream) throws IOException {
        stream.writeInt(this.tabs.size());
        for (int i = 0; i < this.tabs.size(); i++)
            stream.writeByte(((DragTab)this.tabs.get(i)).getItem().id);
    }

    /**
     * The ComponentListener callbacks do nothing here.
     */
    public void componentResized(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public TabbedDocumentPanel(final ChangeSource owner)
    {
        super(null);
        this.owner = owner;
        this.tabBar = new TabBar();
        // Draws two one-pixel lines under the strip: the highlight on the outside and a darker
        // shadow inside it.
        this.tabBar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("controlHighlight")), BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("controlDkShadow").darker())));
        this.cards = new JPanel(this.cardLayout = new CardLayout());
        // With a null layout the "North" and "Center" constraints have no effect; only relayout
        // sets bounds.
        add(this.tabBar, "North");
        add(this.cards, "Center");
        this.tabs = new ArrayList();
        this.dropTarget = new DropTarget(this, this);
    }

    public void relayout() {
        // preferredSize stays null until the strip's updateSize has run, which first happens when
        // a tab is added.
        if (this.tabBar.preferredSize != null) {
            int HEIGHT = this.tabBar.preferredSize.height;
            this.tabBar.setBounds(0, 0, getWidth() - 2, HEIGHT);
            // Cards start 5 px below the strip: with a strip height of 20 and a panel height of
            // 300, the cards go to y 25 with height 276.
            this.cards.setBounds(0, HEIGHT + 2 + 3, getWidth() - 2, getHeight() - HEIGHT - 4);
            this.tabBar.validate();
        }
    }

    public void addTab(ComponentBase component) {
        DragTab tab = component.getStore();
        tab.addMouseListener(this);
        this.tabs.add(tab);
        this.tabBar.addTab(tab);
        // The card is named by getTitle, but showTab looks it up by the tab's getLabel, so the two
        // must match for the card to show.
        this.cards.add(component.getTitle(), component);
        showTab(tab);
        this.tabBar.validate();
        this.tabBar.repaint();
        this.cards.validate();
        this.cards.repaint();
        // Indexes VersionInfo.menus by component.id, so that id must be within the array.
        VersionInfo.menus[component.id].setSelected(true);
    }

    public ArrayList getTabs() {
        return this.tabs;
    }

    public void removeTab(ComponentBase component) {
        DragTab tab = component.getStore();
        tab.removeMouseListener(this);
        this.cards.remove(component);
        this.tabs.remove(tab);
        this.tabBar.removeTab(tab);
        this.tabBar.validate();
        this.tabBar.repaint();
        this.cards.validate();
        this.cards.repaint();
        // The component gets a null model after it leaves this panel.
        component.setModel(null);

        // After a removal the first remaining tab is selected; an empty panel calls owner.refresh
        // instead.
        if (this.tabs.size() > 0)
            showTab((DragTab)this.tabs.get(0));
        else {
            this.owner.refresh();
        }
    }

    public void removeAllTabs() {
        DragTab tab;
        // Only the strip and the cards are changed inside the loop, so the indices into tabs stay
        // valid until it is cleared below.
        for (int i = 0; i < this.tabs.size(); i++) {
            tab = (DragTab)this.tabs.get(i);
            ComponentBase component = tab.getItem();
            tab.removeMouseListener(this);
            this.cards.remove(component);
            this.tabBar.removeTab(tab);
        }
        // A fresh CardLayout is installed and also kept in cardLayout, so showTab drives the same
        // instance that cards uses.
        this.cards.setLayout(this.cardLayout = new CardLayout());
        this.tabs.clear();
    }

    public void mousePressed(MouseEvent e) {
        DragTab tab = (DragTab)e.getSource();
        // A right press opens the tab's menu at the press point, in the tab's coordinates; any
        // other press selects the tab and highlights it until release.
        if (SwingUtilities.isRightMouseButton(e)) {
            tab.showMenu(e.getX(), e.getY());
        } else {
            showTab(tab);

            // A non-null entry for this id in VersionInfo.versions is passed to
            // AppSettings2.cursor.showVersion on every left press.
            String helpUrl = VersionInfo.versions[tab.getItem().id];
            if (helpUrl != null)
                AppSettings2.cursor.showVersion(helpUrl);
            tab.setHighlighted(true);
        }
    }

    private void showTab(DragTab tab) {
        for (int i = 0; i < this.tabs.size(); i++) {
            DragTab t = (DragTab)this.tabs.get(i);
            // Each tab's selected flag is set by equals, so only the given tab ends up selected.
            t.setSelected(t.equals(tab));
        }
        this.cardLayout.show(this.cards, tab.getLabel());
        // Headers overlap by 3 px, so the shown one is raised in the layered pane to draw on top.
        this.tabBar.bringToFront(tab);
        tab.getItem().validate();
    }

    public void mouseReleased(MouseEvent e) {
        DragTab tab = (DragTab)e.getSource();
        tab.setHighlighted(false);
    }

    public void mouseEntered(MouseEvent e) {
        DragTab tab = (DragTab)e.getSource();
        tab.setRollover(true);
    }

    public void mouseExited(MouseEvent e) {
        DragTab tab = (DragTab)e.getSource();
        tab.setRollover(false);
    }

    public void mouseClicked(MouseEvent mouseEvent) {
    }

    public void dragEnter(DropTargetDragEvent dtde) {
        // The flavor is matched by its human-presentable name; the marker is the controller's
        // current draggedTab.
        if (Globals.imageLoader.hasFlavor(DragTab.LOCAL_FLAVOR.getHumanPresentableName(), dtde.getCurrentDataFlavorsAsList())) {
            try {
                setDropMarker(AppSettings2.controller.draggedTab);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dragExit(DropTargetEvent dte) {
        setDropMarker((DragTab)null);
    }

    public void drop(DropTargetDropEvent dtde) {
        if (Globals.imageLoader.hasFlavor(DragTab.LOCAL_FLAVOR.getHumanPresentableName(), dtde.getCurrentDataFlavorsAsList())) {
            // Action 2 is DnDConstants.ACTION_MOVE.
            dtde.acceptDrop(2);
            try {
                DragTab tab = (DragTab)dtde.getTransferable().getTransferData(DragTab.LOCAL_FLAVOR);
                // On any exception the trace is printed, and the marker and dropComplete are
                // skipped.
                AppSettings2.controller.attach(tab.getItem(), this.owner);
                setDropMarker((DragTab)null);
                dtde.dropComplete(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            dtde.rejectDrop();
        }
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    public void dragOver(DropTargetDragEvent dtde) {
    }

    // a tab that already belongs to this panel shows no drop marker
    private void setDropMarker(DragTab tab) {
        if (this.tabs.contains(tab))
            this.dropMarker = null;
        else
            this.dropMarker = tab;
        this.tabBar.repaint();
    }

    /**
     * These static accessors return the panel's live fields, not copies.
     */
    public static ArrayList getTabsOf(TabbedDocumentPanel tabbedDocumentPanel)
    {
        return tabbedDocumentPanel.tabs;
    }

    public static ChangeSource getOwnerOf(TabbedDocumentPanel tabbedDocumentPanel)
    {
        return tabbedDocumentPanel.owner;
    }

    public static DragTab getDropMarkerOf(TabbedDocumentPanel tabbedDocumentPanel)
    {
        return tabbedDocumentPanel.dropMarker;
    }

    // strip that holds the tab headers on a layered pane
    private class TabBar extends JPanel {
        /**
         * Holds the headers, so they can overlap and be reordered with moveToFront.
         */
        private JLayeredPane layer;
        /**
         * Holds the last result of computeSize; relayout reads its height.
         */
        public Dimension preferredSize;

        TabBar() {
            super(null);
            setOpaque(false);
            this.layer = new JLayeredPane();
            this.layer.setOpaque(false);
            add(this.layer);
            this.layer.setLocation(0, 0);
        }
        public void addTab(DragTab tab) {
            this.layer.add(tab, JLayeredPane.DEFAULT_LAYER);
            updateSize();
            repaint();
        }
        public void removeTab(DragTab tab) {
            this.layer.remove(tab);
            updateSize();
        }
        public void bringToFront(DragTab tab) {
            this.layer.moveToFront(tab);
        }
        public void updateSize() {
            this.preferredSize = computeSize();
            this.layer.setSize(this.preferredSize);
            this.layer.validate();
            this.layer.repaint();
        }
        public Dimension computeSize() {
            // Places each tab at y 2 and moves x on by its width minus 3. Two tabs 60×20 land at x
            // 1 and 58, and the size is 119×20. Because it sets the tab locations, calling it from
            // paint repositions the headers too.
            int x = 1;
            int maxh = 0;
            for (int i = 0; i < TabbedDocumentPanel.this.tabs.size(); i++) {
                DragTab tab = (DragTab)TabbedDocumentPanel.this.tabs.get(i);
                tab.setLocation(x, 2);
                Dimension size = tab.getTabSize();
                x += size.width - 3;
                if (size.height > maxh) maxh = size.height;
            }
            return new Dimension(x + 4, maxh);
        }

        public void paint(Graphics grph) {
            Graphics2D g = (Graphics2D)grph;
            // A cyclic gradient from control to "_contrast" over a tenth of the height repeats
            // down the strip; a height of 30 gives a 3 px cycle.
            g.setPaint(new GradientPaint(0, 0, UIManager.getColor("control"), 0, this.getHeight() / 10, UIManager.getColor("_contrast"), true));
            g.fill(new Rectangle(0, 0, getWidth(), getHeight()));

            super.paint(g);
            // The top and left edges are light when the owner is an ActiveTabMarker and dark
            // otherwise.
            g.setColor((owner instanceof ActiveTabMarker) ? UIManager.getColor("controlHighlight") : UIManager.getColor("controlDkShadow").darker());
            g.drawLine(0, 0, this.getWidth(), 0);
            g.drawLine(0, 0, 0, this.getHeight() - 2);

            g.setColor(UIManager.getColor("controlDkShadow").darker());
            // A zero-length line, so it sets one pixel at the bottom-left.
            g.drawLine(0, this.getHeight() - 2, 0, this.getHeight() - 2);

            g.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - 2);
            if (dropMarker != null) {
                Dimension size = computeSize();
                g.setColor(UIManager.getColor("controlDkShadow"));
                // The marker is drawn just past the last header, at the computed strip width and y
                // 2.
                g.drawPolygon(dropMarker.tabShape(size.width, 2));
                g.setColor(UIManager.getColor("controlHighlight"));
                g.drawPolygon(dropMarker.borderShape(size.width, 2));
            }
        }
    }
}
