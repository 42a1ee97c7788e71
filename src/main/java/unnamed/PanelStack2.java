/*
 * Stacks tabbed document panes vertically, with dividers between them, inside a top bar sized to
 * the toolbar and a bottom bar sized to the document holder. The panels and dividers lists run in
 * parallel: pane i lies between divider i-1 and divider i, and the top and bottom bars take those
 * places at the two ends. Dropping a dragged tab on a bar or divider inserts a new pane there.
 * layoutPanels then recomputes every pane's bounds from where the dividers are. Dragging a divider
 * moves only a shaded ghost until the mouse is released. write and read save and rebuild the
 * divider positions and each pane's tabs.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.UIManager;

public class PanelStack2 extends JComponent
{
//------------------------------------------------------------------
    private class Pane extends JComponent implements ChangeSource
    {
        /**
         * The tab panel that fills the pane; the pane passes itself to it, so the tab panel can
         * call back into the pane.
         */
        public TabbedDocumentPanel content;

        public Pane()
        {
            setLayout(new BorderLayout());
            content = new TabbedDocumentPanel(this);
            add(content, BorderLayout.CENTER);
        }

        public void validate()
        {
            super.validate();
            // Lays out the tabs again after each validate, so they fit the bounds that
            // layoutPanels has just set.
            content.relayout();
        }

        public void clear()
        {
            content.removeAllTabs();
        }

        public void write(DataOutput stream) throws IOException
        {
            content.writeState(stream);
        }

        public void addListener(ComponentBase listener)
        {
            // Makes this pane the listener's model before adding the listener as a tab.
            listener.setModel(this);
            content.addTab(listener);
            content.validate();
        }

        public void removeListener(ComponentBase listener)
        {
            content.removeTab(listener);
        }

        public void refresh()
        {
            // Removes this whole pane from the stack, along with one adjacent divider.
            removePanel(PanelStack2.this, this);
        }
    }

//------------------------------------------------------------------
    private class Divider extends JComponent implements DropTargetListener,
    MouseListener, MouseMotionListener, ComponentListener
    {
        private DropTarget       dropTarget;
        /**
         * True for dividers between panes; false for the fixed top and bottom bars, which cannot
         * be dragged.
         */
        private boolean          movable;
        private boolean          hovered = false;
        private int              dragStartY;
        private int              newY;
        /**
         * Y of the drag ghost; PanelStack2.paint draws the ghost here while this divider is being
         * dragged.
         */
        private int              dividerY;
        private MoveButton       upArrow;
        private MoveButton       downArrow;
        private JToolBar         toolBar;
        /**
         * Public so the outer paint method can find which divider is being dragged.
         */
        public  boolean          dragged = false;

        public Divider(boolean movable)
        {
            this.movable = movable;

            // Movable dividers get the two arrow buttons; fixed bars instead hold a toolbar that
            // cannot float, which componentResized stretches to fill the bar.
            if (movable)
            {
                upArrow      = new MoveButton(this, true);
                downArrow    = new MoveButton(this, false);
                add(upArrow);
                add(downArrow);
            }
            else
            {
                toolBar = new JToolBar();
                toolBar.setFloatable(false);
                add(toolBar);
            }

            setCursor(movable ? new Cursor(Cursor.N_RESIZE_CURSOR) : Cursor.getDefaultCursor());
            // Every divider and bar accepts tab drops, which insert a new pane at that spot.
            dropTarget = new DropTarget(this, this);
            addMouseListener(this);
            addMouseMotionListener(this);
            addComponentListener(this);
            dividerY = getY();
        }

        public void paint(java.awt.Graphics g)
        {
            if (!movable)
                super.paint(g);
            else
            {
                // The arrows are moved at each paint, so they stay pinned to the right edge after
                // a resize: the up arrow 12 px from the edge, the down arrow 19 px.
                upArrow.setLocation(getWidth() - 12, 2);
                downArrow.setLocation(getWidth() - 19, 2);
                super.paint(g);
                if (hovered)
                {
                    // While hovered, the whole divider is filled with the rollover colour;
                    // otherwise only a 3 px strip at the left edge is filled.
                    g.setColor(UIManager.getColor("_rollover"));
                    g.fillRect(0, 0, getWidth(), getHeight());
                }
                else
                {
                    g.setColor(UIManager.getColor("control"));
                    g.fillRect(0, 2, 3, getHeight() - 4);
                }
            }
        }

        public void drop(DropTargetDropEvent event)
        {
            // Flavors are matched by their human-presentable name; a drop of any other data is
            // rejected.
            if (Globals.imageLoader.hasFlavor(DragTab.LOCAL_FLAVOR.getHumanPresentableName(),
                             event.getCurrentDataFlavorsAsList()))
            {
                event.acceptDrop(DnDConstants.ACTION_MOVE);
                try
                {
                    Transferable t = event.getTransferable();
                    DragTab tab = (DragTab) t.getTransferData(DragTab.LOCAL_FLAVOR);
                    insertPanel(PanelStack2.this, tab, Divider.this);
                    event.dropComplete(true);
                }
                catch (Exception e)
                {
                    // If the transfer fails after acceptDrop, the exception is printed and
                    // dropComplete is never called.
                    e.printStackTrace();
                }
            }
            else
            {
                event.rejectDrop();
            }
        }

        public void mousePressed(java.awt.event.MouseEvent event)
        {
            // Sets the stack's dragging flag even on a fixed bar; mouseDragged returns early
            // there, and dividerY still equals getY(), so the release leaves the bar where it is.
            setDragging(PanelStack2.this, true);
            dragStartY = event.getY();
            dividerY = getY();
        }

        public void mouseDragged(java.awt.event.MouseEvent event)
        {
            if (!movable)
                return;

            dragged = true;

            // Repaint the "ghost image" at its old location, to erase it
            PanelStack2.this.repaint(0, 0, dividerY, getWidth(), getHeight());

            // The real divider does not move during a drag, so the new y is its top plus the
            // pointer's travel since the press: a divider at 200 pressed at 3 with the pointer now
            // at 43 gives 240.
            newY = getY() + event.getPoint().y - dragStartY;

            // Determine the maximum bounds we may go
            Divider minBoundary;
            Divider maxBoundary;
            // The ghost is kept between its neighbours. The first divider is bounded by the top
            // bar, the last by the bottom bar, and each one in between by the dividers on either
            // side of it.
            int idx = getDividers(PanelStack2.this).indexOf(Divider.this);
            if (idx == 0)
            {
                minBoundary = getTopBar(PanelStack2.this);
                maxBoundary = (getDividers(PanelStack2.this).size() == 1) ? getBottomBar(PanelStack2.this)
                                                       : (Divider) getDividers(PanelStack2.this).get(1);
            }
            else if (idx == getDividers(PanelStack2.this).size() - 1)
            {
                minBoundary = (getDividers(PanelStack2.this).size() == 1) ? getTopBar(PanelStack2.this)
                                                       : (Divider) getDividers(PanelStack2.this).get(idx -1);
                maxBoundary = getBottomBar(PanelStack2.this);
            }
            else
            {
                minBoundary = (Divider) getDividers(PanelStack2.this).get(idx - 1);
                maxBoundary = (Divider) getDividers(PanelStack2.this).get(idx + 1);
            }

            // Move the divider "ghost image"
            if (newY > minBoundary.getY() + minBoundary.getHeight() &&
                newY < maxBoundary.getY() - maxBoundary.getHeight())
                dividerY = newY;

            // Repaint the "ghost image" at its new location
            PanelStack2.this.repaint(0, 0, dividerY, getWidth(), getHeight());
        }

        public void mouseReleased(java.awt.event.MouseEvent event)
        {
            // Clears the dragging flag before layoutPanels runs; while the flag is set,
            // layoutPanels leaves the panes as they are.
            dragged = false;
            setDragging(PanelStack2.this, false);
            // Only now does the real divider jump to the ghost's position.
            setLocation(0, dividerY);
            PanelStack2.this.repaint();
            layoutPanels();
        }

        public void dragEnter(DropTargetDragEvent event)
        {
            if (Globals.imageLoader.hasFlavor(DragTab.LOCAL_FLAVOR.getHumanPresentableName(),
                             event.getCurrentDataFlavorsAsList()))
            {
                // Shows the shaded box over the area that a drop here would give to the new pane.
                showDropZone(PanelStack2.this, Divider.this);
            }
        }

        public void dragExit(DropTargetEvent event)
        {
            getDropIndicator(PanelStack2.this).setVisible(false);
        }

        public void mouseEntered(java.awt.event.MouseEvent e)
        {
            if (movable)
            {
                hovered = true;
                repaint();
            }
        }

        public void mouseExited(java.awt.event.MouseEvent e)
        {
            if (movable)
            {
                hovered = false;
                repaint();
            }
        }

        public void dragOver(DropTargetDragEvent event)    {}
        public void dropActionChanged(DropTargetDragEvent event)    {}
        public void mouseClicked(java.awt.event.MouseEvent e)    {}
        public void mouseMoved(java.awt.event.MouseEvent event) {}
        public void componentHidden(ComponentEvent event)   {}
        public void componentMoved(ComponentEvent event)    {}
        public void componentShown(ComponentEvent event)    {}

        public void componentResized(ComponentEvent event)
        {
            // Only the fixed bars have a toolbar, and it is stretched to their full bounds.
            if (toolBar != null)
                toolBar.setBounds(0, 0, getWidth(), getHeight());
        }
    }

//------------------------------------------------------------------
    private class MoveButton extends JComponent implements MouseListener
    {
        /**
         * Chooses both the triangle's direction and the move that a press performs.
         */
        private boolean upward;
        private boolean hovered = false;
        private Divider divider;

        public MoveButton(Divider divider, boolean upward)
        {
            this.divider = divider;
            this.upward  = upward;
            addMouseListener(this);
            // A 7 x 5 component, the size of the triangle that paintComponent draws.
            setSize(7, 5);
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }

        public void paintComponent(Graphics g)
        {
            // The triangle takes the highlight colour while hovered and the contrast colour
            // otherwise.
            g.setColor(UIManager.getColor(hovered ? "_highlight" : "_contrast"));
            if (upward)
            {
                g.drawLine(3, 0, 3, 0);
                g.drawLine(2, 1, 4, 1);
                g.drawLine(1, 2, 5, 2);
                g.drawLine(0, 3, 6, 3);
            }
            else
            {
                g.drawLine(0, 0, 6, 0);
                g.drawLine(1, 1, 5, 1);
                g.drawLine(2, 2, 4, 2);
                g.drawLine(3, 3, 3, 3);
            }
        }

        public void mousePressed(java.awt.event.MouseEvent e)
        {
            // The up arrow moves the divider to 20 px below its upper neighbour, shrinking the
            // pane above it; the down arrow moves it to 20 px plus the divider height above its
            // lower neighbour.
            if (upward)
                placeBelow(PanelStack2.this, divider);
            else
                placeAbove(PanelStack2.this, divider);

            // Resizes the panes to the divider's new position at once.
            layoutPanels();
        }

        public void mouseReleased(java.awt.event.MouseEvent e) {}
        public void mouseClicked (java.awt.event.MouseEvent e) {}
        public void mouseEntered (java.awt.event.MouseEvent e)
        {
            hovered = true;
            repaint();
        }
        public void mouseExited  (java.awt.event.MouseEvent e)
        {
            hovered = false;
            repaint();
        }
    };

//------------------------------------------------------------------
    private ArrayList          panels;
    private ArrayList          dividers;
    private Divider            topBar;
    private Divider            bottomBar;
    private ShadowBox dropIndicator;
    private boolean            dragging = false;
    /**
     * Cache reused by dividerPoints; it is replaced only when the number of dividers changes.
     */
    private Point[]            dividerPoints;

//------------------------------------------------------------------
    public PanelStack2()
    {
        panels    = new ArrayList();
        dividers  = new ArrayList();
        topBar    = new Divider(false);
        bottomBar = new Divider(false);
        // The drop indicator is added first, so it has the lowest child index, which Swing paints
        // on top of the children added later.
        dropIndicator = new ShadowBox();
        add(dropIndicator);
        add(topBar);
        add(bottomBar);
    }

//------------------------------------------------------------------
    public Point[] dividerPoints()
    {
        // The returned array and its Point objects are reused, so each call overwrites what the
        // last call returned.
        if (dividerPoints == null || dividerPoints.length != dividers.size())
        {
            dividerPoints = new Point[dividers.size()];
        }

        for (int idx = 0; idx < dividers.size(); idx++)
        {
            Divider d = (Divider) dividers.get(idx);
            // Each Point stores a vertical span, not a location: x is the divider's top plus 2 and
            // y is its height minus 4. A divider at 300 that is 7 px high gives (302, 3).
            int      y = d.getY() + 2;
            int      l = d.getHeight() - 4;

            if (dividerPoints[idx] == null)
                dividerPoints[idx] = new Point(y, l);
            else
                dividerPoints[idx].setLocation(y, l);
        }

        return(dividerPoints);
    }

//------------------------------------------------------------------
    public void applyToPanels(byte target)
    {
        for (int idx = 0; idx < panels.size(); idx++)
        {
            // Tries each pane from the top and stops at the first one whose tab panel reports that
            // it selected a tab with this id.
            if (((Pane) panels.get(idx)).content.selectTabById(target))
                return;
        }
    }

//------------------------------------------------------------------
    public void clear()
    {
        for (int idx = 0; idx < panels.size(); idx++)
        {
            Pane p = (Pane) panels.get(idx);
            // Each pane is emptied of its tabs before it is removed from the stack.
            p.clear();
            remove(p);
        }

        panels.clear();

        for (int idx = 0; idx < dividers.size(); idx++)
            remove((Divider) dividers.get(idx));

        dividers.clear();

        // With no panes left, layoutPanels only resets the two bars, which stay in the stack.
        layoutPanels();
        repaint();
    }

//------------------------------------------------------------------
    private int getDividerHeight()
    {
        return(7);
    }

//------------------------------------------------------------------
    private int getTopOffset()
    {
        // The top bar's height follows the toolbar, and the bottom bar's height follows the
        // document holder, so both are read again at each layout.
        return(AppSettings2.toolBar.getToolBarHeight());
    }

//------------------------------------------------------------------
    private int getBottomOffset()
    {
        return(AppSettings2.documentHolder.getHeight());
    }

//------------------------------------------------------------------
    public void write(DataOutput stream) throws IOException
    {
        // Format: a boolean that is true when panes exist; then the divider count and each
        // divider's y; then the pane count and each pane's tab state.
        if (panels.isEmpty())
            stream.writeBoolean(false);
        else
        {
            stream.writeBoolean(true);

            stream.writeInt(dividers.size());
            for (int idx = 0; idx < dividers.size(); idx++)
                stream.writeInt(((Divider) dividers.get(idx)).getY());

            stream.writeInt(panels.size());
            for (int idx = 0; idx < panels.size(); idx++)
                ((Pane) panels.get(idx)).write(stream);
        }
    }

//------------------------------------------------------------------
    public void read(DataInput stream) throws IOException, EOFException
    {
        // Reading starts at the divider count, so the leading boolean written by write is not read
        // here.
        int cnt = stream.readInt();

        for(int i = 0; i < cnt; i++)
        {
            Divider d = new Divider(true);
            // Only the y is restored here; the width is set later by layoutPanels.
            d.setLocation(0, stream.readInt());
            dividers.add(d);
            add(d);
        }

        cnt = stream.readInt();

        for(int i = 0; i < cnt; i++)
        {
            Pane p = new Pane();
            panels.add(p);
            // Per pane, read expects an int count followed by one byte per tab. Each byte indexes
            // VersionInfo.menus, whose entry is marked selected, and VersionInfo.frames, whose
            // entry is added as a tab.
            int lcnt = stream.readInt();
            for(int j = 0; j < lcnt; j++)
            {
                int lst = stream.readByte();
                VersionInfo.menus[lst].setSelected(true);
                p.addListener(VersionInfo.frames[lst]);
            }
            add(p);
        }

        this.validate();
        repaint();
    }

//------------------------------------------------------------------
    public void addPanel(DragTab tab)
    {
        Pane p = new Pane();
        // Appends a pane without adding a divider, unlike insertPanel.
        AppSettings2.controller.attach(tab.getItem(), p);
        panels.add(p);
        add(p);

        layoutPanels();
        repaint();
    }

//------------------------------------------------------------------
    private void insertPanel(DragTab tab, Divider insert)
    {
        // The drop is complete, so the preview box is hidden first.
        dropIndicator.setVisible(false);

        Pane p = new Pane();
        AppSettings2.controller.attach(tab.getItem(), p);

        // The new pane gets the area that the drop indicator showed; computeBounds needs at least
        // one pane to exist.
        Rectangle nb = computeBounds(insert);
        p.setBounds(nb);

        Divider d = new Divider(true);

        int idx;
        // Lists stay aligned. A drop on the top bar puts the pane and divider first, with the
        // divider just under the pane. A drop on the bottom bar appends them, with the divider
        // just above the pane. A drop on divider k puts both at index k+1, then moves divider k up
        // to sit just above the new pane.
        if (insert.equals(topBar))
        {
            panels.add(0, p);
            dividers.add(0, d);
            d.setBounds(0, nb.y + nb.height, getWidth(), getDividerHeight());
        }
        else if (insert.equals(bottomBar))
        {
            panels.add(p);
            dividers.add(d);
            d.setBounds(0, nb.y - getDividerHeight(), getWidth(), getDividerHeight());
        }
        else
        {
            idx = dividers.indexOf(insert);
            panels.add(idx + 1, p);
            dividers.add(idx + 1, d);
            insert.setLocation(0, nb.y - getDividerHeight());
            d.setBounds(0, nb.y + nb.height, getWidth(), getDividerHeight());
        }

        add(d);
        add(p);

        // The other panes shrink to fit around the new divider positions.
        layoutPanels();
        repaint();
    }

//------------------------------------------------------------------
    private Rectangle computeBounds(Divider relativeTo)
    {
        Rectangle nb = null;

        // A drop on the top bar takes the top half of the first pane, starting at the top offset.
        // A drop on the bottom bar takes the span from the middle of the last pane down to the
        // bottom bar.
        if (relativeTo.equals(topBar))
        {
            Pane p2 = (Pane) panels.get(0);
            nb = new Rectangle(0, getTopOffset(), getWidth(), p2.getHeight() / 2);
        }
        else if (relativeTo.equals(bottomBar))
        {
            Pane p2 = (Pane) panels.get(panels.size() - 1);
            int         y = p2.getY() + p2.getHeight() / 2;
            nb = new Rectangle(0, y, getWidth(), getHeight() - y - getBottomOffset());
        }
        else
        {
            // A drop on a divider spans from the middle of the pane above to the middle of the
            // pane below. With a pane above at y 50, 200 px high, and a pane below at y 257, 100
            // px high, the span is y 150 with height 157.
            int idx = dividers.indexOf(relativeTo);
            Pane p1  = (Pane) panels.get(idx);
            Pane p2  = (Pane) panels.get(idx + 1);
            int         y  = p1.getY() + p1.getHeight() / 2;
            nb  = new Rectangle(0, y, getWidth(), p2.getY() + p2.getHeight() / 2 - y);
        }

        return(nb);
    }

//------------------------------------------------------------------
    private void placeBelow(Divider m)
    {
        int idx = dividers.indexOf(m);
        // The first divider goes 20 px below the toolbar area; any other divider goes 20 px below
        // the bottom of the divider before it.
        if (idx == 0)
            m.setLocation(0, topBar.getY() + getTopOffset() + 20);
        else
        {
            Divider prev = (Divider) dividers.get(idx - 1);
            m.setLocation(0, prev.getY() + 20 + getDividerHeight());
        }

        repaint();
    }

//------------------------------------------------------------------
    private void placeAbove(Divider m)
    {
        int idx = dividers.indexOf(m);
        // The last divider goes 20 px above the bottom bar, less its own height; any other divider
        // goes the same distance above the next divider.
        if (idx == dividers.size() - 1)
            m.setLocation(0, bottomBar.getY() - 20 - getDividerHeight());
        else
        {
            Divider next = (Divider) dividers.get(idx + 1);
            m.setLocation(0, next.getY() - 20 - getDividerHeight());
        }

        repaint();
    }

//------------------------------------------------------------------
    private void showDropZone(Divider dropTarget)
    {
        dropIndicator.setBounds(computeBounds(dropTarget));
        dropIndicator.setVisible(true);
    }

//------------------------------------------------------------------
    private void removePanel(Pane panel)
    {
        // Finds the pane's position so that the divider above it can be removed. For the first
        // pane, the divider below it is removed instead. With panes [A, B, C] and dividers [d0,
        // d1], removing B drops d0, so A then runs down to d1.
        int           dividerIdx = panels.indexOf(panel);
        final Divider c;

        if (!dividers.isEmpty())
        {
            c = (Divider) dividers.get(dividerIdx > 0 ? dividerIdx - 1 : 0);
            remove(c);
            dividers.remove(c);
        }

        remove(panel);
        panels.remove(panel);

        if (panels.isEmpty())
        {
            // When the last pane goes, the controller is told that this stack is now empty.
            dividers.clear();
            AppSettings2.controller.stackEmptied(this);
        }

        layoutPanels();
        repaint();
    }

//------------------------------------------------------------------
    public void layoutPanels()
    {
        // The bars are positioned on every call, even when there are no panes.
        topBar.setBounds(0, 0, getWidth(), getTopOffset());
        bottomBar.setBounds(0, getHeight() - getBottomOffset(), getWidth(), getBottomOffset());

        Pane  p;

        if (panels.isEmpty())
        {
            // Do nothing, there are no Panels to move or resize!
        }
        else if (panels.size() == 1)
        {
            p = (Pane) panels.get(0);
            // A single pane has no dividers and fills everything between the two bars.
            p.setBounds(0, getTopOffset(), getWidth(), getHeight() - getTopOffset() - getBottomOffset());
            p.validate();
        }
        else
        {
            // If any Divider is being dragged, then the "actual" divider is not moved.
            // Only a "ghost image" follows the cursor, and the location of Panels is
            // left untouched!
            if (!dragging)
            {
                Divider prev;
                Divider next;
                int     y;
                int     height;
                int     cnt = panels.size();

                for (int idx = 0; idx < cnt; idx++)
                {
                    p = (Pane) panels.get(idx);

                    prev = (idx == 0 ? topBar : ((Divider) dividers.get(idx - 1)));
                    next = (idx < cnt - 1 ? ((Divider) dividers.get(idx)) : bottomBar);

                    // Each pane starts at the bottom edge of the bar or divider above it and ends
                    // at the top of the one below. With a 30 px top bar and a divider at 200, pane
                    // 0 gets y 30 and height 170, and pane 1 starts at 207.
                    y = prev.getY() + prev.getHeight();

                    height = next.getY() - y;
                    p.setBounds(0, y, getWidth(), height);
                    p.validate();
                }
            }

            // Always resize Dividers to the full width
            for (int idx = 0; idx < dividers.size(); idx++)
                ((Divider) dividers.get(idx)).setSize(getWidth(), getDividerHeight());
        }

        this.validate();
    }

//------------------------------------------------------------------
    public void paint(Graphics g)
    {
        // The ghost is drawn after the children, so it shows over the panes.
        super.paint(g);

        if (dragging)
        {
            int cnt = dividers.size();

            for (int idx = 0; idx < cnt; idx++)
            {
                Divider d = (Divider) dividers.get(idx);
                if (d.dragged)
                {
                    g.setColor(AppSettings2.shadowColor);
                    g.fillRect(0, d.dividerY, d.getWidth(), d.getHeight());
                }
            }
       }
    }

    /**
     * Static helpers that give the inner classes access to this stack's private state and methods
     * through an explicit instance.
     */
    public static void removePanel(PanelStack2 obj, Pane panel)
    {
        obj.removePanel(panel);
    }

    public static void insertPanel(PanelStack2 obj, DragTab tab, Divider insert)
    {
        obj.insertPanel(tab, insert);
    }

    public static boolean setDragging(PanelStack2 obj, boolean drag)
    {
        obj.dragging = drag;
        // Returns the value it was given.
        return(drag);
    }

    public static ArrayList getDividers(PanelStack2 obj)
    {
        return(obj.dividers);
    }

    public static Divider getTopBar(PanelStack2 obj)
    {
        return(obj.topBar);
    }

    public static Divider getBottomBar(PanelStack2 obj)
    {
        return(obj.bottomBar);
    }

    public static void showDropZone(PanelStack2 obj, Divider dropTarget)
    {
        obj.showDropZone(dropTarget);
    }

    public static ShadowBox getDropIndicator(PanelStack2 obj)
    {
        return(obj.dropIndicator);
    }

    public static void placeBelow(PanelStack2 obj, Divider m)
    {
        obj.placeBelow(m);
    }

    public static void placeAbove(PanelStack2 obj, Divider m)
    {
        obj.placeAbove(m);
    }
}
