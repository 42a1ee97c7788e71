/*
 * open copies the item's rectangles into regions and puts one Handle per copy on a preview canvas:
 * the page preview when the target sits on the page, the content preview otherwise. OK writes the
 * copies, the origin and the check box back to the item, while Cancel drops them. selectRegion
 * keeps the canvas, the table and the delete action on one selected rectangle, and static
 * accessors give out the editor's state. play paints the target once into Overlay.image and starts
 * a daemon thread whose run moves the overlay between rectangles. The running flag is shared by
 * both threads; it blocks a second play and any drags, and clearing it on OK or Cancel stops the
 * thread.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Modal editor of a move step (kind 1): the rectangles the target element moves through, in
 * order. Each rectangle is a handle on a snapshot of the page, or of the container that holds the
 * target, and is moved with the mouse or sized at its lower right corner. The table lists them
 * with their frame count and the pause between frames; the whole path or one step of it can be
 * played over the snapshot.
 */
public class RegionEditor extends JDialog implements ActionListener, Runnable, IdConstants
{
    private ItemListDialog owner;
    private PreviewItem item;
    private boolean isNew;
    private PropertyBag target;
    private PropertyBag propertyBag;
    private ArrayList regions = new ArrayList();
    private PositionedRect selectedRegion;
    /**
     * Bounds the path starts from; index -1 in play stands for it.
     */
    private Rectangle origin;
    private JComponent canvas;
    private PagePreview pagePreview;
    private ContentPreview contentPreview;
    private JScrollPane canvasPane;
    private JLabel targetLabel;
    private JCheckBox relativeCheckBox;
    private JButton addButton;
    private JButton playButton;
    private DeleteRegionAction deleteAction;
    private RegionTableModel regionModel;
    private RegionTable regionTable;
    private StepTableModel stepModel;
    private JTable stepTable;
    private ButtonDialogPanel buttonPanel;
    private Overlay overlay = new Overlay();
    /**
     * Set on the event thread and read by the playback thread; it is true from play until run ends
     * or OK or Cancel clears it.
     */
    private boolean running;
    // rectangles played by run(); -1 is the origin
    private int firstRegion, lastRegion;

    public static ArrayList getRegions(RegionEditor editor)
    {
        return editor.regions;
    }

    public static PositionedRect getSelectedRegion(RegionEditor editor)
    {
        return editor.selectedRegion;
    }

    /**
     * true (and null) come from a change of the list, which the table is told of; false comes from
     * the table's own selection.
     */
    public static void selectRegion(RegionEditor editor, PositionedRect region, boolean updateTable)
    {
        editor.selectedRegion = region;
        editor.deleteAction.setEnabled(region != null);
        // fireTableDataChanged drops the table's selection, so the row is selected again; a null
        // region has index -1 and leaves no row selected.
        if (updateTable || region == null)
        {
            editor.regionModel.fireTableDataChanged();
            int row = editor.regions.indexOf(region);
            if (row >= 0)
                editor.regionTable.setRowSelectionInterval(row, row);
        }
        editor.canvas.repaint();
    }

    public static JComponent getCanvas(RegionEditor editor)
    {
        return editor.canvas;
    }

    public static JCheckBox getRelativeCheckBox(RegionEditor editor)
    {
        return editor.relativeCheckBox;
    }

    public static Rectangle getOrigin(RegionEditor editor)
    {
        return editor.origin;
    }

    public static StepTableModel getStepModel(RegionEditor editor)
    {
        return editor.stepModel;
    }

    public static boolean isRunning(RegionEditor editor)
    {
        return editor.running;
    }

    public static PropertyBag getPropertyBag(RegionEditor editor)
    {
        return editor.propertyBag;
    }

    /**
     * The target's selection handles, which lie inside its container and are hidden while the
     * container is drawn.
     */
    public static ResizeHandles getMarker(RegionEditor editor)
    {
        return editor.target.view.container;
    }

    public static Overlay getOverlay(RegionEditor editor)
    {
        return editor.overlay;
    }

    public RegionEditor(ItemListDialog owner)
    {
        super(owner, MessageStrings4.primaryMessages[1], true);
        this.owner = owner;
        pagePreview = new PagePreview(this);
        contentPreview = new ContentPreview(this);
        // The page preview serves as canvas until open picks the one for the target.
        canvas = pagePreview;
        canvasPane = new JScrollPane();
        targetLabel = new JLabel();

        addButton = new JButton(Globals.imageLoader.getIcon("add.gif"));
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.addActionListener(this);
        addButton.setToolTipText(Categories.texts[12]);
        deleteAction = new DeleteRegionAction(this);
        playButton = new JButton(Globals.imageLoader.getIcon("preview.gif"));
        playButton.setMargin(new Insets(0, 0, 0, 0));
        playButton.addActionListener(this);
        playButton.setToolTipText(Categories.texts[14]);
        relativeCheckBox = new JCheckBox(Categories.texts[11]);
        relativeCheckBox.addActionListener(this);

        JToolBar toolBar = new JToolBar();
        toolBar.setRollover(true);
        toolBar.setFloatable(false);
        toolBar.add(addButton);
        toolBar.add(deleteAction).setToolTipText(Categories.texts[13]);
        toolBar.addSeparator();
        toolBar.add(playButton);
        toolBar.addSeparator();
        toolBar.add(relativeCheckBox);

        regionModel = new RegionTableModel(this);
        regionTable = new RegionTable(this, regionModel);
        stepModel = new StepTableModel(this);
        stepTable = new JTable(stepModel);
        stepTable.setDefaultRenderer(Object.class, new StepCell());
        stepTable.setDefaultEditor(Object.class, new StepCell());
        // Same row height as the rectangle table, so each step row keeps its half-row offset all
        // the way down.
        stepTable.setRowHeight(regionTable.getRowHeight());
        stepTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        stepTable.getColumnModel().getColumn(0).setPreferredWidth(22);

        // each step row sits between the two rectangles it moves between
        JPanel stepPanel = new JPanel(new BorderLayout());
        // With a 20 pixel header and 16 pixel rows the border is 28, so the first step row spans
        // 28 to 44 and straddles the line at 36 between the first two rectangle rows.
        stepPanel.setBorder(BorderFactory.createEmptyBorder(
            regionTable.getTableHeader().getPreferredSize().height + regionTable.getRowHeight() / 2, 0, 0, 0));
        stepPanel.add(stepTable, BorderLayout.NORTH);
        regionTable.getColumnModel().getColumn(0).setPreferredWidth(25);
        regionTable.getColumnModel().getColumn(1).setPreferredWidth(110);
        JPanel listPanel = new JPanel(new BorderLayout());
        listPanel.add(new JScrollPane(regionTable), BorderLayout.CENTER);
        listPanel.add(stepPanel, BorderLayout.EAST);

        JPanel sidePanel = new JPanel(new BorderLayout(0, 5));
        sidePanel.add(toolBar, BorderLayout.NORTH);
        sidePanel.add(listPanel, BorderLayout.CENTER);
        sidePanel.setPreferredSize(new Dimension(300, 300));

        buttonPanel = new ButtonDialogPanel(StringResources.values[7], StringResources.values[8], this, true);

        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.add(targetLabel, BorderLayout.NORTH);
        panel.add(canvasPane, BorderLayout.CENTER);
        panel.add(sidePanel, BorderLayout.EAST);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(panel);
        setSize(720, 480);
        setLocationRelativeTo(owner);
    }

    /**
     * The rectangles are edited as copies, so the item changes only on OK. A new item starts at
     * the target's present bounds.
     */
    public void open(PreviewItem item, boolean isNew, PropertyBag target)
    {
        this.item = item;
        this.isNew = isNew;
        this.target = target;
        running = false;
        // An existing item's bounds are copied; a new item uses what target.getBounds returns.
        origin = isNew ? target.getBounds() : new Rectangle(item.getBounds());
        targetLabel.setText(target.getString(code3));
        targetLabel.setIcon(ComponentAssets.icons[target.getType()]);

        // an element on the page moves on the page, an element in a container on its content
        PropertyBag page = Session.documents.getCurrentPageObject().getProject().settings;
        propertyBag = target.getParent();
        // A null parent counts as the page.
        if (propertyBag == null || propertyBag == page)
        {
            propertyBag = page;
            canvas = pagePreview;
            pagePreview.refreshImage();
        }
        else
        {
            canvas = contentPreview;
            contentPreview.refreshImage();
        }
        // Handles from an earlier opening are removed before the new copies are added, and the
        // canvas is sized by code7 and code8 of the chosen bag.
        canvas.removeAll();
        canvas.setPreferredSize(new Dimension(propertyBag.getInt(code7), propertyBag.getInt(code8)));
        canvasPane.setViewportView(canvas);

        regions.clear();
        PositionedRect[] items = item.getItems();
        for (int i = 0; i < items.length; i++)
        {
            // Handles are appended in list order, so the first rectangle's handle lies on top and
            // gets the mouse where handles overlap.
            PositionedRect region = items[i].copy();
            regions.add(region);
            canvas.add(new Handle(region));
        }
        relativeCheckBox.setSelected(item.isMovable());
        // A null selection also refreshes the table, so an empty list shows no stale rows.
        selectRegion(this, regions.size() > 0 ? (PositionedRect)regions.get(0) : null, true);
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource().equals(addButton))
        {
            // a new rectangle starts 10 pixels right of and below the last one, or the origin
            Rectangle last = regions.size() > 0 ? ((PositionedRect)regions.get(regions.size() - 1)).getBounds() : origin;
            // For a last rectangle at (100, 50, 40, 30) the new one is (110, 60, 40, 30), with the
            // short values 10 and 50; its handle goes in at index 0, on top of the others.
            PositionedRect region = new PositionedRect(new Rectangle(last.x + 10, last.y + 10, last.width, last.height), (short)10, (short)50);
            regions.add(region);
            canvas.add(new Handle(region), 0);
            selectRegion(this, region, true);
        }
        else if (e.getSource().equals(playButton))
        {
            // -1 starts the path at the origin, so all rectangles are played in order; an empty
            // list gives last -1, and play returns at once.
            play(-1, regions.size() - 1);
        }
        else if (e.getSource().equals(relativeCheckBox))
        {
            // Only the table is repainted; the rectangles and their handles stay as they are.
            regionTable.repaint();
        }
        else
        {
            // Clearing running makes a playing run loop end after its current frame.
            running = false;
            if (e.getActionCommand().equals("OK"))
            {
                // A value still being typed in the table is committed before the rectangles are
                // copied out.
                if (regionTable.isEditing())
                    regionTable.getCellEditor().stopCellEditing();
                PositionedRect[] data = new PositionedRect[regions.size()];
                regions.toArray(data);
                // The item is written only here, and Cancel leaves it unchanged; a new item is
                // handed to the owner's list, while an existing one only has its row refreshed.
                item.setBounds(origin);
                item.setItems(data);
                item.setMovable(relativeCheckBox.isSelected());
                if (isNew)
                    owner.addRow(item);
                else
                    owner.refreshTable();
            }
            setVisible(false);
        }
    }

    /**
     * Shows the target's present look moving from rectangle first to rectangle last (-1 is the
     * origin).
     */
    private void play(int first, int last)
    {
        // A second play while one runs is ignored, as is a call with no rectangle to reach.
        if (running || last < 0)
            return;
        firstRegion = first;
        lastRegion = last;
        // The picture has the target's code7 by code8 size and supports alpha, so pixels the
        // target does not paint stay transparent.
        overlay.image = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage(target.getInt(code7), target.getInt(code8), Transparency.TRANSLUCENT);
        // Debug mode is off while the target paints itself into the picture and is set to true
        // afterwards.
        AppSettings2.debugMode = false;
        target.view.paint(overlay.image.getGraphics());
        AppSettings2.debugMode = true;
        // The overlay starts at the origin for -1, otherwise at rectangle first.
        overlay.setBounds(first < 0 ? origin : ((PositionedRect)regions.get(first)).getBounds());
        running = true;
        Thread thread = new Thread(this);
        // A daemon thread does not keep the JVM alive if the program ends mid-play.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Moves as the player does: each rectangle is reached in its frame count of frames, with its
     * pause in ms after each frame.
     */
    public void run()
    {
        // Starts where play placed the overlay.
        Rectangle from = overlay.getBounds();
        for (int j = firstRegion + 1; j <= lastRegion && running; j++)
        {
            PositionedRect region = (PositionedRect)regions.get(j);
            Rectangle to = region.getBounds();
            // A frame count of 0 is treated as 1, so the step jumps straight to its rectangle and
            // never divides by zero.
            int frames = Math.max(1, region.getSpanX());
            for (int i = 1; i <= frames && running; i++)
            {
                // Multiplying before dividing keeps integer steps even: going from x 0 to 100 in 4
                // frames gives 25, 50, 75 and 100, so the last frame lands exactly on the
                // rectangle.
                overlay.setBounds(from.x + (to.x - from.x) * i / frames, from.y + (to.y - from.y) * i / frames,
                    from.width + (to.width - from.width) * i / frames, from.height + (to.height - from.height) * i / frames);
                canvas.repaint();
                try
                {
                    // The pause follows every frame, the last one included.
                    Thread.sleep(region.getSpanY());
                }
                catch (InterruptedException e)
                {
                }
            }
            // The next step starts from the rectangle just reached.
            from = to;
        }
        // Also cleared on a normal end, so play can be started again.
        running = false;
        canvas.repaint();
        stepTable.repaint();
    }

    /**
     * The target's picture and where it is while a step is played.
     */
    public static class Overlay extends JComponent
    {
        /**
         * Null until the first play paints the target into it.
         */
        public Image image;
    }

    /**
     * One rectangle of the path on the canvas.
     */
    public class Handle extends JComponent implements MouseListener, MouseMotionListener
    {
        private PositionedRect region;
        private Point press;
        private boolean resizing;

        public Handle(PositionedRect region)
        {
            this.region = region;
            // Back link from the rectangle to its handle on the canvas.
            region.handle = this;
            setBounds(region.getBounds());
            setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            addMouseListener(this);
            addMouseMotionListener(this);
        }

        public void paint(Graphics g)
        {
            g.setColor(region == selectedRegion ? Color.red : Color.blue);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            g.fillRect(getWidth() - 6, getHeight() - 6, 6, 6);
            // The number is the rectangle's position in the list plus one, so counting starts at
            // 1.
            g.drawString(String.valueOf(regions.indexOf(region) + 1), 3, 12);
        }

        public void mousePressed(MouseEvent e)
        {
            // the square at the lower right corner sizes, the rest moves
            resizing = e.getX() >= getWidth() - 6 && e.getY() >= getHeight() - 6;
            // For sizing, press keeps the pointer's distance to the lower right corner: width 40
            // pressed at x 37 gives 3, and a drag to x 57 makes the width 60. For moving, press is
            // the grab point inside the handle.
            press = resizing ? new Point(getWidth() - e.getX(), getHeight() - e.getY()) : e.getPoint();
            selectRegion(RegionEditor.this, region, true);
        }

        public void mouseDragged(MouseEvent e)
        {
            // Rectangles stay put while a path plays.
            if (running)
                return;
            // 6 is the smallest size, so the sizing square still fits; when moving, the handle
            // shifts by the pointer's offset from the grab point.
            if (resizing)
                setSize(Math.max(6, e.getX() + press.x), Math.max(6, e.getY() + press.y));
            else
                setLocation(getX() + e.getX() - press.x, getY() + e.getY() - press.y);
            // The handle is moved first, and its bounds are then copied into the rectangle's
            // bounds object, which the table shows.
            region.getBounds().setBounds(getBounds());
            regionTable.repaint();
        }

        public void mouseReleased(MouseEvent e)
        {
        }

        public void mouseClicked(MouseEvent e)
        {
        }

        public void mouseEntered(MouseEvent e)
        {
        }

        public void mouseExited(MouseEvent e)
        {
        }

        public void mouseMoved(MouseEvent e)
        {
        }
    }

    /**
     * Edits a frame count or a pause (the table's Short columns).
     */
    public class SpanCellEditor extends AbstractCellEditor implements TableCellEditor
    {
        /**
         * The range 0 to Short.MAX_VALUE keeps any entered value within a short.
         */
        private JSpinner spinner = new JSpinner(new SpinnerNumberModel(0, 0, Short.MAX_VALUE, 1));

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            spinner.setValue(value);
            return spinner;
        }

        public Object getCellEditorValue()
        {
            return spinner.getValue();
        }

        public boolean stopCellEditing()
        {
            try
            {
                // Text typed into the spinner becomes its value first; text that does not parse is
                // dropped, and the last valid value is returned.
                spinner.commitEdit();
            }
            catch (ParseException e)
            {
            }
            return super.stopCellEditing();
        }
    }

    /**
     * A step row's button: it plays the move from the rectangle above to the one below.
     */
    private class StepCell extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener
    {
        private JButton button = new JButton(Globals.imageLoader.getIcon("arrow_down.gif"));
        private int row;

        public StepCell()
        {
            button.setMargin(new Insets(0, 0, 0, 0));
            button.addActionListener(this);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // One button serves every row; here it is only painted.
            return button;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            // Remembered because the click arrives after the table hands the button to the editor.
            this.row = row;
            return button;
        }

        public Object getCellEditorValue()
        {
            return null;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Editing ends before the play, so the table drops the button editor; row 0 then plays
            // from the first rectangle to the second.
            fireEditingStopped();
            play(row, row + 1);
        }
    }
}
