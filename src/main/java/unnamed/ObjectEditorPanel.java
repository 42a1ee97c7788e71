/*
 * Builds a Swing property panel for the current selection of design items. It holds a painted
 * title strip, a toolbar, position and size spinners, four optional side panels and a table of
 * attribute rows. setSelection is the central path: it copies the given items into the shared
 * selection list and builds table rows from the handler keys the items share. It also decides
 * which spinners and side panel apply to the primary item's type, then hands the rows to the
 * table. Spinner changes, toolbar actions and the nested panels write values back into the
 * selected PropertyBag objects, record undoable edits on the current page, and mostly end in
 * refreshRows, which re-enters setSelection with the same selection. The updating flag is cleared
 * while this class pushes values into spinners itself, so that onStateChanged ignores those
 * pushes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;

/**
 * The panel is its own listener for toolbar buttons, popup items and presses on the title label.
 * Each DragSpinner is built with this panel as its callback target, and onStateChanged is the
 * method here whose signature takes a DragSpinner.
 */
public class ObjectEditorPanel
    extends ComponentBase
    implements ActionListener,
               MouseListener,
               IdConstants,
               AttributeTypes,
               ChangeApplier,
               StateListener
{
    /**
     * Shared list of selected items, assigned once in the constructor and only refilled
     * afterwards. The nested panels reach it through getSelection, and its getSelected item is the
     * primary one whose values fill the spinners, title and side panels.
     */
    private ItemList selection;
    /**
     * Gate for onStateChanged, which does nothing while this is false. setSelection, loadBounds,
     * loadSizeFromItem and loadTimes each clear it before pushing values into spinners and set it
     * back to true afterwards, so their pushes are neither written to items nor recorded as edits.
     */
    private boolean updating = true;

    private JLabel titleLabel;
    private JButton upButton, designButton, actionButton,
        phpButton;
    private JToggleButton visibleToggle, lockToggle;
    private Icon visibleIcon, hiddenIcon;
    private Icon lockedIcon, unlockedIcon;
    private Icon emptyIcon, insertIcon;

    private DragSpinner xSpinner, ySpinner,
        widthSpinner, heightSpinner,
        inSpinner, outSpinner;

    private JPanel mainPanel;
    private LayerPanel layerPanel;
    private FrameNavigatorPanel frameNavigator;
    private ViewModePanel viewModePanel;
    private JPanel framePanel;

    private FileTable canvas;
    private JScrollPane canvasScroll;

    /**
     * rows collects the table rows for one pass of setSelection. rowBuffer and rowBufferAlt hold
     * one group's rows at a time, for setSelection and addRows respectively. All three are created
     * on first use and then cleared and reused.
     */
    private ElementList rows = null, rowBuffer = null, rowBufferAlt = null;

    /**
     * Group ids from the handler registry, read once in the constructor; their order fixes the
     * order of groups in the table and is the key set of both header tables below.
     */
    private Integer[] typeIds;
    /**
     * One header row per group id for the selection's own rows. The rows are created once in the
     * constructor and reused on every rebuild, so each header keeps its enabled and removable
     * state across calls.
     */
    private Hashtable cellsByType;
    /**
     * A second, distinct set of header rows for the sub-item section that addRows appends. The
     * section never shares a header object with the selection's own rows.
     */
    private Hashtable cellsByTypeAlt;

    /**
     * Popup under the title label; mousePressed opens it, and only when exactly one item is
     * selected.
     */
    private JPopupMenu poppy;
    private JMenuItem deleteItem, clearItem;

    /**
     * Static accessor that the title label's paint code and the nested panels call with
     * ObjectEditorPanel.this to reach the shared selection.
     */
    public static ItemList getSelection(ObjectEditorPanel panel)
    {
        return panel.selection;
    }

    /**
     * Builds every widget once and lays them out, with all four side panels created hidden. The
     * closing setSelection call with an empty array and a null primary item puts the panel into
     * its empty state: blank title, disabled toolbar, spinners disabled at 0.
     */
    public ObjectEditorPanel()
    {
        super((byte) 2);

        // Both popup items are handled in actionPerformed: the first passes the primary item to
        // Globals.mediaPlayers.loadFrom, the second calls Globals.mediaPlayers.resetDefaults.
        deleteItem = new JMenuItem(StringResources.values[69]);
        deleteItem.addActionListener(this);
        clearItem = new JMenuItem(StringResources.values[70]);
        clearItem.addActionListener(this);
        poppy = new JPopupMenu();
        poppy.add(deleteItem);
        poppy.addSeparator();
        poppy.add(clearItem);

        emptyIcon = Globals.imageLoader.getIcon("empty.gif");
        insertIcon = Globals.imageLoader.getIcon("insertobject.gif");
        // The title strip paints itself entirely. It fills a UI-default colour when nothing is
        // selected and otherwise a horizontal gradient from light blue at the left to dark blue at
        // the right edge. The icon goes at (6,5), then the text is drawn in bold 14 point.
        titleLabel = new JLabel(emptyIcon){
            private Rectangle rect;
            {
                setOpaque(false);
                rect = new Rectangle();
            }
            public void paint(Graphics graphics){
                rect.setBounds(0, 0, getWidth(), getHeight());
                Graphics2D g = (Graphics2D) graphics;
                // The background follows the outer panel's selection size on every repaint, so the
                // label keeps no selection state of its own.
                if(getSelection(ObjectEditorPanel.this).size() == 0)
                    g.setPaint(UIManager.getColor("_standard"));
                else {
                    g.setPaint(new GradientPaint(0, 0, new Color(180, 220, 255), rect.width, 0, new Color(0,0,100)));
                }
                g.fill(rect);
                getIcon().paintIcon(this, graphics, 6, 5);
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                   RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g.setFont(new Font(getFont().getName(), Font.BOLD, 14));
                g.setColor(Color.gray);
                // The same text is drawn three times: gray at (28,20), dark gray at (26,18), then
                // white at (27,19) last. The white pass lands between the two darker copies, which
                // gives the shadowed look.
                g.drawString(getText(), 28, 20);
                g.setColor(Color.darkGray);
                g.drawString(getText(), 26, 18);
                g.setColor(Color.white);
                g.drawString(getText(), 27, 19);
                // paint is overridden as a whole and never calls the superclass version, so the
                // border has to be painted here or it would not appear.
                paintBorder(g);
            }
        };
        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        // A mouse press on the title reaches mousePressed, which decides whether to show the
        // popup.
        titleLabel.addMouseListener(this);
        titleLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                                                                BorderFactory.createEmptyBorder(3, 3, 3, 3)));

        upButton = new JButton(Globals.imageLoader.getIcon("cpnup.gif"));
        upButton.setToolTipText(StringResources.values[0]);
        upButton.setMargin(new Insets(0, 0, 0, 0));
        upButton.addActionListener(this);

        designButton = new JButton(Globals.imageLoader.getIcon("design.gif"));
        designButton.setToolTipText(StringResources.values[1]);
        designButton.setMargin(new Insets(0, 0, 0, 0));
        designButton.addActionListener(this);

        actionButton = new JButton(Globals.imageLoader.getIcon("action.gif"));
        actionButton.setToolTipText(StringResources.values[4]);
        actionButton.setMargin(new Insets(0, 0, 0, 0));
        actionButton.addActionListener(this);

        visibleIcon = Globals.imageLoader.getIcon("visible.gif");
        hiddenIcon = Globals.imageLoader.getIcon("unvisible.gif");
        lockedIcon = Globals.imageLoader.getIcon("locked.gif");
        unlockedIcon = Globals.imageLoader.getIcon("unlocked.gif");
        visibleToggle = new JToggleButton(visibleIcon);
        visibleToggle.setToolTipText(StringResources.values[2]);
        visibleToggle.setMargin(new Insets(0, 0, 0, 0));
        visibleToggle.addActionListener(this);

        lockToggle = new JToggleButton(unlockedIcon);
        lockToggle.setToolTipText(StringResources.values[3]);
        lockToggle.setMargin(new Insets(0, 0, 0, 0));
        lockToggle.addActionListener(this);

        phpButton = new JButton(Globals.imageLoader.getIcon("php.gif"));
        phpButton.setToolTipText(StringTable3.strings[10]);
        phpButton.setMargin(new Insets(0, 0, 0, 0));
        phpButton.addActionListener(this);
        // Hidden until setSelection finds a single selected item of type 17 with a view. The
        // button is on the toolbar only if FeatureFlags.isFeature14 was true when this constructor
        // ran.
        phpButton.setVisible(false);

        // The position spinners accept -10000 to 10000 and the size spinners 0 to 10000 at first.
        // setSelection narrows these ranges for each primary item, and all four start disabled.
        xSpinner = new DragSpinner(-10000, 10000, 0, this);
        xSpinner.setBorder(BorderFactory.createEmptyBorder());
        xSpinner.setEnabled(false);
        ySpinner = new DragSpinner(-10000, 10000, 0, this);
        ySpinner.setBorder(BorderFactory.createEmptyBorder());
        ySpinner.setEnabled(false);
        widthSpinner = new DragSpinner(0, 10000, 0, this);
        widthSpinner.setBorder(BorderFactory.createEmptyBorder());
        widthSpinner.setEnabled(false);
        heightSpinner = new DragSpinner(0, 10000, 0, this);
        heightSpinner.setBorder(BorderFactory.createEmptyBorder());
        heightSpinner.setEnabled(false);

        // The in and out spinners are never disabled here. They can only be reached while
        // framePanel is shown, which setSelection does just for a single selected item of type 2.
        inSpinner = new DragSpinner(0, 10000, 0, this);
        inSpinner.setBorder(BorderFactory.createEmptyBorder());
        outSpinner = new DragSpinner(0, 10000, 0, this);
        outSpinner.setBorder(BorderFactory.createEmptyBorder());

        // The toolbar is fixed in place, not floatable, and shows button borders on rollover.
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.setRollover(true);

        toolbar.add(upButton);
        toolbar.add(designButton);
        toolbar.add(visibleToggle);
        toolbar.add(lockToggle);
        toolbar.add(actionButton);
        if (FeatureFlags.isFeature14())
            toolbar.add(phpButton);

        // Two-by-two grid of labelled spinners, with x and y in columns 1 and 2 and width and
        // height in columns 3 and 4. AppSettings2.helper is one shared constraints object that is
        // reconfigured before each add, so every setConstraints call must come directly before the
        // add it belongs to.
        JPanel measurementPanel = new JPanel(new GridBagLayout());
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                          GridBagConstraints.NONE, new Insets(5, 0, 3, 1), 0, 0);
        measurementPanel.add(new JLabel(AttributeLabels.labels[1]),
                             AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                          GridBagConstraints.NONE, new Insets(5, 0, 3, 5), 0, 0);
        measurementPanel.add(xSpinner, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                          GridBagConstraints.NONE, new Insets(0, 0, 0, 1), 0, 0);
        measurementPanel.add(new JLabel(AttributeLabels.labels[2]),
                             AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                          GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0);
        measurementPanel.add(ySpinner, AppSettings2.helper);

        AppSettings2.helper.setConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                          GridBagConstraints.NONE, new Insets(5, 0, 3, 1), 0, 0);
        measurementPanel.add(new JLabel(AttributeLabels.labels[4]),
                             AppSettings2.helper);
        AppSettings2.helper.setConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                          GridBagConstraints.NONE, new Insets(5, 0, 3, 0), 0, 0);
        measurementPanel.add(widthSpinner, AppSettings2.helper);
        AppSettings2.helper.setConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                          GridBagConstraints.NONE, new Insets(0, 0, 0, 1), 0, 0);
        measurementPanel.add(new JLabel(AttributeLabels.labels[5]),
                             AppSettings2.helper);
        AppSettings2.helper.setConstraints(4, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                          GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        measurementPanel.add(heightSpinner, AppSettings2.helper);

        // layerPanel, frameNavigator, viewModePanel and framePanel are all placed in grid cell
        // (2,2) spanning two rows. setSelection shows at most one of them, because each depends on
        // a different single-selected type.
        layerPanel = new LayerPanel();
        layerPanel.setVisible(false);        

        // Holds the in and out spinners under a heading label. Its labels reuse AttributeLabels
        // entries 4 and 5, the same ones used for width and height in the measurement grid.
        framePanel = new JPanel(new GridBagLayout());

        AppSettings2.helper.setConstraints(1, 1, 2, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          new Insets(0, 3, 3, 0), 0, 0);
        framePanel.add(new JLabel(StringResources.values[56]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 2, 1, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          new Insets(5, 3, 3, 0), 0, 0);
        framePanel.add(new JLabel(AttributeLabels.labels[4]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 2, 1, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          new Insets(5, 0, 3, 0), 0, 0);
        framePanel.add(inSpinner, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 3, 1, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          new Insets(0, 3, 0, 0), 0, 0);
        framePanel.add(new JLabel(AttributeLabels.labels[5]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 3, 1, 1, 0, 0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.NONE,
                          new Insets(0, 0, 0, 0), 0, 0);
        framePanel.add(outSpinner, AppSettings2.helper);

        framePanel.setVisible(false);

        frameNavigator = new FrameNavigatorPanel();
        frameNavigator.setVisible(false);

        viewModePanel = new ViewModePanel();
        viewModePanel.setVisible(false);

        // The title spans all three columns at the top. The toolbar and measurement grid stack in
        // column 1, and the side panel column sits beside them.
        mainPanel = new JPanel(new GridBagLayout());
        AppSettings2.helper.setConstraints(1, 1, 3, 1, 1, 0, GridBagConstraints.NORTHWEST,
                          GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        mainPanel.add(titleLabel, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                          GridBagConstraints.NONE, new Insets(2, 5, 0, 0), 0, 0);
        mainPanel.add(toolbar, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                          GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0);
        mainPanel.add(measurementPanel, AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 2, 1, 2, 0, 0, GridBagConstraints.SOUTHWEST,
                          GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0);
        mainPanel.add(layerPanel, AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 2, 1, 2, 0, 0, GridBagConstraints.SOUTHWEST,
                          GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0);
        mainPanel.add(frameNavigator, AppSettings2.helper);

        AppSettings2.helper.setConstraints(2, 2, 1, 2, 0, 0,
                          GridBagConstraints.SOUTHWEST,
                          GridBagConstraints.NONE,
                          new Insets(0, 5, 0, 0), 0, 0);
        mainPanel.add(viewModePanel, AppSettings2.helper);

        AppSettings2.helper.setConstraints(2, 2, 1, 2, 0, 0,
                          GridBagConstraints.SOUTHWEST,
                          GridBagConstraints.NONE,
                          new Insets(0, 3, 0, 0), 0, 0);
        mainPanel.add(framePanel, AppSettings2.helper);

        // An empty panel with horizontal weight 1 in column 3 absorbs spare width, which keeps the
        // other columns packed to the left.
        AppSettings2.helper.setConstraints(3, 2, 1, 2, 1, 0,
                          GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                          new Insets(0, 0, 0, 0), 0, 0);
        mainPanel.add(new JPanel(), AppSettings2.helper);

        // Attribute table whose rows are replaced as a whole by setEntries at the end of every
        // setSelection. Its vertical scroll bar is always shown and the horizontal one only when
        // needed.
        canvas = new FileTable();
        canvasScroll = new JScrollPane(canvas, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                       JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        canvasScroll.getViewport().putClientProperty(
            "EnableWindowBlit",
            Boolean.TRUE);

        // The controls keep their preferred height in NORTH while the table fills the remaining
        // space, with a 10-pixel vertical gap between them.
        setLayout(new BorderLayout(0, 10));
        add(mainPanel, BorderLayout.NORTH);
        add(canvasScroll, BorderLayout.CENTER);

        // Each group id gets two separate header rows, one per table, labelled from NodeLabels at
        // the id's int value and carrying the group's icon. The last ListEntry argument is true
        // only for the first id in typeIds, and new String gives each header its own label string
        // instance.
        typeIds = Globals.handlers.getGroupIds();
        cellsByType = new Hashtable();
        cellsByTypeAlt = new Hashtable();
        for (int i = 0; i < typeIds.length; i++)
        {
            int ordinal = typeIds[i].intValue();
            cellsByType.put(
                typeIds[i], new ListEntry(new String(NodeLabels.values[ordinal]),
                                        false,
                                        Globals.handlers.getIcon(typeIds[i]),
                                        i == 0));
            cellsByTypeAlt.put(
                typeIds[i], new ListEntry(new String(NodeLabels.values[ordinal]),
                                        false,
                                        Globals.handlers.getIcon(typeIds[i]),
                                        i == 0));

        }

        // The selection must exist before the setSelection call below, which clears and refills
        // it.
        selection = new ItemList(10);
        setSelection(new PropertyBag[] {}, null);
    }

    /**
     * Dispatches on the event source by comparing it with each button and popup item in turn; a
     * source that matches none of them has no effect.
     */
    public void actionPerformed(ActionEvent je)
    {
        if (je.getSource().equals(upButton))
        {
            // The up button selects the primary item's parent as a single selection. setSelection
            // enables it only when allSameAttr holds for the selection and no selected item is of
            // kind 0.
            PropertyBag parent = selection.getSelected().getParent();
            Session.selectionManager.setSingleSelection(parent.view, true, true);
        }
        else if (je.getSource().equals(designButton))
        {
            // The design button registers this panel as AppSettings2.currentDocument and sets
            // twenty selection flags: the 14th, 15th, 19th and 20th are false and the rest true.
            // It then switches the view manager to mode 3.
            AppSettings2.currentDocument = this;
            Session.setSelectionFlags(true, true, true, true, true,
                        true, true, true, true,
                        true, true, true, true,
                        false, false, true, true, true, false, false);
            Globals.viewManager.setMode((byte) 3);
        }
        else if (je.getSource().equals(visibleToggle))
        {
            // The toggle's new state sets its own icon and is passed to setVisible on every
            // selected item, not only the primary one.
            visibleToggle.setIcon(visibleToggle.isSelected() ?
                                  visibleIcon : hiddenIcon);

            for (int i = 0; i < selection.size(); i++)
            {
                selection.get(i).setVisible(visibleToggle.isSelected());
            }

        }
        else if (je.getSource().equals(lockToggle))
        {
            // Same pattern as visibility: a selected lock toggle shows lockedIcon and passes true
            // to setEnabled on every item. This matches setSelection, which selects the toggle
            // when the primary item's isEnabled is true.
            lockToggle.setIcon(lockToggle.isSelected() ?
                               lockedIcon : unlockedIcon);

            for (int i = 0; i < selection.size(); i++)
            {
                selection.get(i).setEnabled(lockToggle.isSelected());
            }

        }
        else if (je.getSource().equals(actionButton))
        {
            // setSelection enables the action button only for a single selection, and the button
            // hands the primary item to ItemListDialog.
            ItemListDialog.getInstance().setItem(selection.getSelected());
        }
        else if (je.getSource().equals(phpButton))
        {
            // phpButton is visible only for a single type-17 item with a view, and it passes that
            // primary item to ItemEditorDialog.
            ItemEditorDialog.getInstance().loadItems(selection.getSelected());
        }
        else if (je.getSource().equals(deleteItem))
            Globals.mediaPlayers.loadFrom(selection.getSelected());
        else if (je.getSource().equals(clearItem))
            Globals.mediaPlayers.resetDefaults();
    }

    /**
     * Writes a spinner's value back into the model, and only while updating is true. The in and
     * out spinners change only the primary item, while x, y, width and height change every
     * selected item. An undoable edit is recorded on the current page only when updateTableModel
     * is false. When it is true, the value is applied without any edit.
     */
    public void onStateChanged(DragSpinner spinner, boolean updateTableModel,
                               boolean callRepaint)
    {
        if (updating)
        {
            PropertyBag anItem = selection.getSelected();
            // The in/out branch runs only when a primary item exists and the spinner is one of
            // those two. Any other spinner, or no primary item, goes to the bounds branch below.
            if(anItem != null && (spinner.equals(inSpinner) || spinner.equals(outSpinner))){
                int newValue = spinner.getValue();
                if(spinner.equals(inSpinner)){
                    ElementList3 li = new ElementList3(1);
                    li.add(anItem);
                    ArrayList old = new ArrayList(1);
                    // The edit's old value comes from spinner.savedValue rather than from the
                    // item, and it is captured before putInt overwrites the item.
                    old.add(new Integer(spinner.savedValue));
                    // The item is changed before the edit is recorded. For example, savedValue 10
                    // and a new value of 25 store 25 under code9 and record a PropertyEdit from 10
                    // to 25.
                    anItem.putInt(IdConstants.code9, newValue);
                    if(!updateTableModel){
                        Session.documents.getCurrentPageObject().recordEdit(
                            new PropertyEdit(li, IdConstants.code9, old, new Integer(newValue)));
                    }
                }
                else if(spinner.equals(outSpinner)){
                    ElementList3 li = new ElementList3(1);
                    li.add(anItem);
                    ArrayList old = new ArrayList(1);
                    old.add(new Integer(spinner.savedValue));
                    anItem.putInt(IdConstants.code10, newValue);
                    if(!updateTableModel){
                        Session.documents.getCurrentPageObject().recordEdit(
                            new PropertyEdit(li, IdConstants.code10, old, new Integer(newValue)));
                    }
                }

                // Whichever of the two spinners changed, the item's bounds are synced and the item
                // refreshed after the value is stored.
                anItem.syncBounds();
                anItem.refresh();
                
            }
            else  {
            
                // An empty selection changes nothing. Otherwise the spinner is mapped to the
                // property it edits; width and height also set recalcPosition, so each item is
                // refreshed after its bounds sync, a step x and y skip.
                int itemCount = selection.size();
                if (itemCount > 0)
                {
                    Integer propToChange = null;
                    boolean recalcPosition = false;

                    if (spinner.equals(xSpinner))
                    {
                        propToChange = IdConstants.code4;
                    }
                    else if (spinner.equals(ySpinner))
                    {
                        propToChange = IdConstants.code5;
                    }
                    else if (spinner.equals(widthSpinner))
                    {
                        propToChange = IdConstants.code7;
                        recalcPosition = true;
                    }
                    else if (spinner.equals(heightSpinner))
                    {
                        propToChange = IdConstants.code8;
                        recalcPosition = true;
                    }

                    // Differences are kept per item because every item receives the same absolute
                    // value. With items at x 10 and 40 and a new x of 25, delta becomes {15, -15}.
                    // The BoundsEdit receives these deltas together with the property key.
                    int[] delta = new int[itemCount];
                    int newValue = spinner.getValue();
                    for (int i = 0; i < itemCount; i++)
                    {
                        PropertyBag tempItem = selection.get(i);
                        delta[i] = newValue - tempItem.getInt(propToChange);

                        // Each item's old value is read into delta before putInt replaces it.
                        // Reversing these two lines would make every delta 0.
                        tempItem.putInt(propToChange, newValue);
                        tempItem.syncBounds();
                        if (recalcPosition)
                            tempItem.refresh();

                        if (tempItem.containsKey(IdConstants.code23))
                        {
                            if (tempItem.getBoolean(IdConstants.code23))
                            {
                                Globals.statusBars.unbindChildren(anItem,
                                                      true);
                            }
                        }
                    }

                    // One edit covers the whole selection and is recorded after the loop.
                    // applyBounds(null) then lets viewModePanel copy the primary item's bounds,
                    // but only if that item is type 16 and its template has valid bounds.
                    if (!updateTableModel)
                    {
                        ElementList3 items = new ElementList3(itemCount);
                        items.addAll(selection.toArray());
                        Session.documents.getCurrentPageObject().recordEdit(
                            new BoundsEdit(items, delta, propToChange));
                        applyBounds( (Rectangle) null);
                    }
                }
            }
        }
    }

    /**
     * Callback that switches the view manager to mode 0, passes the primary item and the whole
     * selection to Globals.statusBars.updateSelection, then rebuilds the panel through
     * refreshRows.
     */
    public void apply(PropertyBag item)
    {
        PropertyBag li = item;
        byte propType = item.getType();
        if (propType == 7)
        {
            PropertyBag slotElement = ( (SlotPanel) item.view).slots[
                item.getByte(IdConstants.code63)].settings;
        }
        else if (propType == 4)
        {
            PropertyBag panelElement = ( (PanelStack) item.view).getPanel(
                item.getInt(
                    IdConstants.code51)).settings;
        }

        Globals.viewManager.setMode((byte) 0);
        Globals.statusBars.updateSelection(li, selection.toArray(), true);
        refreshRows();
    }

    public void update()
    {}

    public void release()
    {}

    /**
     * Central rebuild. It copies selItems into the shared selection, marks selected as primary,
     * then builds the rows, title, toolbar state, spinner values and ranges, and the visible side
     * panel. Row building and the per-type checks run only when selected is non-null and selItems
     * is non-empty; any other input leaves the panel in its empty state. It runs from the
     * constructor and, through refreshRows, after most edits made in this class.
     */
    public void setSelection(PropertyBag[] selItems, PropertyBag selected)
    {
        // The four capability flags start true and type checks can only turn them off. The four
        // menu flags start false, and each is turned on only for one single-selected type.
        boolean canChangeXPosition = true, canChangeYPosition = true,
            canChangeWidth = true, canChangeHeight = true,
            isFrameMenu = false, isLayerMenu = false,
            getAddMenuLayer = false, isCodeMenu = false, addMenuPHP = false;

        // selected is stored as given. It may be null while selItems is non-empty, and that case
        // takes the empty-state branch below.
        selection.clear();
        selection.addAll(selItems);
        selection.setSelected(selected);

        if (rows == null)
            rows = new ElementList(50);
        else
            rows.clear();

        // The header icon is the type's icon only when every selected item has the same type; one
        // mismatch sets itemType to -1 and ends the loop early. For example, types {3, 3} give
        // icons[3], while {3, 5} fall back to the handler icon for id 0, as does an empty
        // selection.
        Icon headerIcon = null;
        if (selItems.length > 0)
        {
            byte itemType = selItems[0].getType();
            if (selItems.length > 1)
            {
                for (int i = 1; i < selItems.length && itemType >= 0; i++)
                    if (itemType != selItems[i].getType())
                        itemType = (byte) -1;
            }
            if (itemType >= 0)
                headerIcon = ComponentAssets.icons[itemType];
        }
        if (headerIcon == null)
            headerIcon = Globals.handlers.getIcon(new Integer(0));

        // Each group's header row is kept only if at least one of its keys passes the filter
        // below, so groups with no matching keys do not appear in the table.
        if (selected != null && selItems.length > 0)
        {
            for (int typeIndex = 0; typeIndex < typeIds.length; typeIndex++)
            {
                ArrayList keys = Globals.handlers.getKeys(typeIds[
                    typeIndex]);

                if (rowBuffer == null)
                    rowBuffer = new ElementList(20);
                else
                    rowBuffer.clear();

                // The rows of a group take their header's isEnabled state as the last ListEntry
                // argument. A group without a header row gets true.
                boolean cellsByTypeFlag = true;
                ListEntry groupRow = (ListEntry) cellsByType.get(typeIds[typeIndex]);
                if (groupRow != null)
                {
                    cellsByTypeFlag = groupRow.isEnabled();
                    // Only headers whose isRemovable is true take the selection's header icon; the
                    // others keep the group icon set in the constructor.
                    if (groupRow.isRemovable())
                        groupRow.setIcon(headerIcon);
                    rowBuffer.add(groupRow);
                }

                boolean groupHasItems = false;
                for (int keyIndex = 0; keyIndex < keys.size(); keyIndex++)
                {
                    // Key filter: code86 is shown only when a single item is selected and the
                    // primary item is type 3, and code3 only when a single item is selected whose
                    // type is not 16. Every other key is shown only when all selected items
                    // contain it. For example, items with keys {a, b} and {b, c} yield a row for b
                    // only.
                    Object code = keys.get(keyIndex);
                    boolean itemMatches = true;
                    if (code.equals(IdConstants.code86))
                    {
                        if (selItems.length != 1 ||
                            selected.getType() != 3)
                            itemMatches = false;
                    }
                    else if (code.equals(IdConstants.code3))
                    {
                        if (selItems.length != 1 ||
                            selected.getType() == 16)
                            itemMatches = false;
                    }
                    else
                        for (int selIndex = 0; selIndex < selItems.length &&
                                              itemMatches; selIndex++)
                        {
                            if (!selItems[selIndex].containsKey(code))
                                itemMatches = false;
                        }
                    if (itemMatches)
                    {
                        groupHasItems = true;
                        // Each row is built around the primary item selected, even when several
                        // items are selected, with third argument true and fourth false; addRows
                        // passes true for both.
                        rowBuffer.add(new ListEntry(code, selected, true,
                            false, cellsByTypeFlag));
                    }
                }

                if (groupHasItems)
                    rows.addAll(rowBuffer.toArray());
            }

            byte selectedType = selected.getType();

            // With more than one item, the title is the text at StringResources index 74 followed
            // by the count in parentheses, such as " (3)" for three items. Each item's type can
            // only narrow the flags: types 14 and 15 lock all four spinners, type 0 locks x and y,
            // and any container locks height.
            if (selItems.length != 1)
            {
                titleLabel.setIcon(insertIcon);
                titleLabel.setText( (new StringBuffer()).append( (new StringBuffer()).
                                                                append(StringResources.
                    values[74]).append(" (").toString()).append(selection.size()).
                                         append(")").toString());

                for (int i = 0; i < selItems.length; i++)
                {
                    byte propertyTypeEmbedded = selItems[i].getType();
                    if (propertyTypeEmbedded == 15 ||
                        propertyTypeEmbedded == 14)
                    {
                        canChangeXPosition = canChangeYPosition =
                            canChangeWidth = canChangeHeight = false;
                    }
                    else if (propertyTypeEmbedded == 0)
                    {
                        canChangeYPosition = canChangeXPosition = false;
                    }
                    if (selItems[i].isContainer())
                        canChangeHeight = false;
                }

                // ItemListDialog is cleared for a multi-selection and pointed at the item for a
                // single one, which matches actionButton being enabled only for one item.
                ItemListDialog.clearShown();
            }
            else
            {
                // The title's icon and text are indexed by the primary item's type byte, so that
                // byte must be a valid index into ComponentAssets.icons and ComponentAssets.names.
                titleLabel.setIcon(ComponentAssets.icons[selectedType]);
                titleLabel.setText(ComponentAssets.names[selectedType]);

                if (selectedType == 15 ||
                    selectedType == 14)
                {
                    canChangeXPosition = canChangeYPosition =
                        canChangeWidth = canChangeHeight = false;
                }

                if (selected.isContainer())
                {
                    canChangeHeight = false;
                }

                if (selectedType == 0)
                {
                    canChangeYPosition = canChangeXPosition = false;
                }
                else if (selectedType == 2)
                {
                    isCodeMenu = true;
                }
                else
                {
                    // Types 7, 4, 16 and 17 switch on their extra controls only when the primary
                    // item has a view. The type 7 and type 4 paths later cast that view to
                    // SlotPanel and PanelStack.
                    if (selected.view != null)
                    {
                        if (selectedType == 7)
                            isLayerMenu = true;
                        else if (selectedType == 4)
                            isFrameMenu = true;
                        else if (selectedType == 16)
                            getAddMenuLayer = true;
                        else if (selectedType == 17)
                            addMenuPHP = true;
                    }
                }

                ItemListDialog.showFor(selected);
            }

            // designEnabled and enabled only feed the up button. It is enabled when the selection
            // shares attributes and contains no item of kind 0.
            boolean designEnabled = Globals.viewManager.allSameAttr(selItems);
            boolean enabled = Globals.
                              viewManager.
                              hasKind(
                selItems, (byte) 0);
            boolean upEnabled = designEnabled && !enabled;

            upButton.setEnabled(upEnabled);
            visibleToggle.setEnabled(true);
            // The visibility and lock toggles show the primary item's state, even though clicking
            // them changes every selected item.
            visibleToggle.setSelected(selected.isVisible());
            visibleToggle.setIcon(selected.isVisible() ? visibleIcon :
                                  hiddenIcon);
            lockToggle.setEnabled(true);
            lockToggle.setSelected(selected.isEnabled());
            lockToggle.setIcon(selected.isEnabled() ? lockedIcon :
                               unlockedIcon);
            designButton.setEnabled(true);
            // actionButton is enabled only for a single selection, while designButton is enabled
            // for any non-empty one.
            actionButton.setEnabled(selItems.length == 1);
            phpButton.setVisible(addMenuPHP);
      }
      else
      {
          // With no primary item or no items, the title is blanked, the toolbar controls are
          // disabled and both toggles are deselected. All four capability flags are forced off.
          titleLabel.setIcon(emptyIcon);
          titleLabel.setText("");
          upButton.setEnabled(false);
          visibleToggle.setSelected(false);
          visibleToggle.setEnabled(false);
          lockToggle.setSelected(false);
          lockToggle.setEnabled(false);
          designButton.setEnabled(false);
          actionButton.setEnabled(false);
          canChangeHeight = canChangeWidth = canChangeYPosition =
              canChangeXPosition = false;
          ItemListDialog.clearShown();
      }

      // updating is cleared before spinner values and ranges are pushed, so onStateChanged ignores
      // them. It stays cleared until every side panel has been updated, and is restored just
      // before the table is refilled.
      updating = false;

      // A spinner shows 0 only when its flag is off and there is no primary item. When the flag is
      // off but an item exists, the item's value still appears in the disabled spinner.
      xSpinner.setValue( (!canChangeXPosition && selected == null) ?
                        0 :
                        selected.getInt(IdConstants.code4));
      ySpinner.setValue( (!canChangeYPosition && selected == null) ?
                        0 :
                        selected.getInt(IdConstants.code5));
      widthSpinner.setValue( (!canChangeWidth && selected == null) ?
                            0 :
                            selected.getInt(IdConstants.code7));
      heightSpinner.setValue( (!canChangeHeight && selected == null) ?
                             0 :
                             selected.getInt(IdConstants.
                                             code8));

      xSpinner.setEnabled(canChangeXPosition);
      PropertyBag parent = ( (selected != null) ?
                              selected.getParent() : null);

      // x may range from minus the item's own width up to the parent's width, or up to 1000
      // without a parent. For example, an item 120 wide in an 800-wide parent gets x in [-120,
      // 800].
      if (canChangeXPosition)
      {
          xSpinner.setRange( -selected.getInt(IdConstants.code7),
                            (parent != null) ? parent.getInt(IdConstants.code7) :
                            1000);
      }

      // y follows the same rule with heights: from minus the item's height up to the parent's
      // height, or 1000 without a parent.
      ySpinner.setEnabled(canChangeYPosition);
      if (canChangeYPosition)
          ySpinner.setRange( -selected.getInt(IdConstants.code8),
                            (parent != null) ?
                            parent.getInt(IdConstants.code8) : 1000);

      // Width and height range from 0 up to the parent's width or height, or up to 1000 when there
      // is no parent.
      widthSpinner.setEnabled(canChangeWidth);
      if (canChangeWidth)
          widthSpinner.setRange(0, (parent != null) ?
                                parent.getInt(IdConstants.code7) :
                                1000);

      heightSpinner.setEnabled(canChangeHeight);
      if (canChangeHeight)
          heightSpinner.setRange(0, (parent != null) ?
                                 parent.getInt(IdConstants.code8) : 1000);

      // framePanel shows only for a single type-2 item, and its spinners load that item's code9
      // and code10 values while updating is still false.
      framePanel.setVisible(isCodeMenu);
      if (isCodeMenu)
      {
          inSpinner.setValue(selected.getInt(IdConstants.code9));
          outSpinner.setValue(selected.getInt(IdConstants.code10));
      }
      layerPanel.setVisible(isLayerMenu);

      // For type 7, layerPanel loads the item's flags. A header row labelled from NodeLabels index
      // 10 is added, and addRows then appends the rows of the slot settings chosen by the item's
      // code63 byte. The icon comes from Resources2 at that slot's code64 byte.
      if (isLayerMenu)
      {
          layerPanel.updateFromItem(selected);
          rows.add(new ListEntry(NodeLabels.values[10], true, null, false));
          PropertyBag match = ( (SlotPanel) selected.view).slots[
              selected.getByte(
                  IdConstants.code63)].settings;
          addRows(match,
                Resources2.icons[match.getByte(IdConstants.code64)]);
      }
      frameNavigator.setVisible(isFrameMenu);
      // For type 4, a header row labelled from NodeLabels index 9 is followed by the rows of the
      // panel at index code51 in the PanelStack, using the type-14 icon.
      if (isFrameMenu)
      {
          frameNavigator.updateFromItem(selected);
          rows.add(new ListEntry(NodeLabels.values[9], true, null, false));
          addRows(((PanelStack) selected.view).getPanel(selected.
                getInt(IdConstants.code51)).settings,
                ComponentAssets.icons[14]);
      }

      // For any item other than a single type-16 item with a view, passing null clears
      // viewModePanel's template. Later applyBounds calls then do nothing until such an item is
      // selected again.
      viewModePanel.setVisible(getAddMenuLayer);
      if (getAddMenuLayer)
      {
          viewModePanel.updateFromItem(selected);
      }
      else
      {
          viewModePanel.updateFromItem( (PropertyBag) null);
      }

      updating = true;

      // The finished row list replaces the table's contents, then the layout is validated and the
      // first column nudged.
      canvas.setEntries(rows.toArray());

      validate();
      refreshColumnWidth();
  }

  /**
   * Changes the first column's width by a net zero; for example, 150 becomes 151 and then 150
   * again. The two setWidth calls still fire their change notifications to the table.
   */
  public void refreshColumnWidth()
  {
      TableColumn table = canvas.getColumnModel().getColumn(0);
      int width = table.getWidth();
      table.setWidth(width + 1);
      table.setWidth(width - 1);
  }

  /**
   * Calls refresh on every selected item, not just the primary one.
   */
  public void refresh()
  {
      for (int i = 0; i < selection.size(); i++)
          selection.get(i).refresh();
  }

  /**
   * Appends grouped rows for one sub-item, using the cellsByTypeAlt headers and rowBufferAlt.
   * Unlike setSelection it has no special keys and shows any key that properties contains. It
   * writes into rows, so it must run after setSelection has filled rows and before setEntries.
   */
  private void addRows(PropertyBag properties, Icon icon)
    {
        // Fill rows with property elements and their keys

        for (int typeIndex = 0; typeIndex < typeIds.length; typeIndex++)
        {
            ArrayList keys = Globals.handlers.getKeys(typeIds[
                typeIndex]);
            if (rowBufferAlt == null)
                rowBufferAlt = new ElementList(20);
            else
                rowBufferAlt.clear();
            boolean cellsByTypeFlag = true;
            ListEntry groupRow = (ListEntry) cellsByTypeAlt.get(typeIds[typeIndex]);

            if (groupRow != null)
            {
                cellsByTypeFlag = groupRow.isEnabled();
                if (groupRow.isRemovable())
                    groupRow.setIcon(icon);
                rowBufferAlt.add(groupRow);
            }

            // Check for elements in keys

            boolean groupHasItems = false;
            for (int keyIndex = 0; keyIndex < keys.size(); keyIndex++)
            {
                Object code = keys.get(keyIndex);

                if (properties.containsKey(code))
                {
                    groupHasItems = true;
                    // The fourth ListEntry argument is true here, whereas the selection's own rows
                    // in setSelection pass false.
                    rowBufferAlt.add(new ListEntry(code, properties, true, true,
                        cellsByTypeFlag));
                }
            }

            if (groupHasItems)
            {
                rows.addAll(rowBufferAlt.toArray());
            }
        }
    }

    /**
     * Passes the current contents and primary item back through setSelection. This resets the
     * title, toolbar, spinners and side panels as well as the rows.
     */
    public void refreshRows()
    {
        setSelection(selection.toArray(), selection.getSelected());
    }

    /**
     * Copies x and y from the view container's outer bounds into the spinners with updating off,
     * so the values are shown but not written back; width and height are left unchanged. It
     * requires the primary item's view and container to be non-null.
     */
    public void loadBounds()
    {
        PropertyBag anItem = selection.getSelected();
        if (anItem != null)
        {
            updating = false;
            Rectangle bounds = anItem.view.container.getOuterBounds();
            xSpinner.setValue(bounds.x);
            ySpinner.setValue(bounds.y);

            // For a type-16 item, the same rectangle is also passed to viewModePanel, which stores
            // it only if its template exists and has valid bounds.
            if (anItem.getType() == 16)
                applyBounds(bounds);

            updating = true;
        }
    }

    /**
     * Like loadBounds, but it also loads width and height, and it does nothing unless the primary
     * item, its view and its container are all non-null.
     */
    public void loadSizeFromItem()
    {
        PropertyBag anItem = selection.getSelected();

        if (anItem != null && anItem.view != null && anItem.view.container != null)
        {
            updating = false;
            Rectangle bounds = anItem.view.container.getOuterBounds();
            xSpinner.setValue(bounds.x);
            ySpinner.setValue(bounds.y);
            widthSpinner.setValue(bounds.width);
            heightSpinner.setValue(bounds.height);

            if (anItem.getType() == 16)
                applyBounds(bounds);

            updating = true;
        }
    }

    /**
     * Reloads the in and out spinners with updating off. This happens only when the primary item
     * contains code9; code10 is then read without its own check.
     */
    public void loadTimes()
    {
        PropertyBag anItem = selection.getSelected();
        if (anItem != null)
        {
            if (anItem.containsKey(IdConstants.code9))
            {
                updating = false;
                inSpinner.setValue(anItem.getInt(IdConstants.code9));
                outSpinner.setValue(anItem.getInt(IdConstants.code10));
                updating = true;
            }
        }
    }

    /**
     * Applies a value either to every selected item, or, when swapInHeader is true, only to the
     * primary item's current sub-item. That sub-item is the slot settings for type 7 or the
     * current panel's settings for type 4. Items and their old values are collected in the same
     * order, so the PropertyEdit can pair them.
     */
    public void setValue(Object propertyKey, Object value,
                          boolean swapInHeader,
                          boolean addUndoEdit)
    {
        ElementList3 itemList = new ElementList3(selection.size());
        ArrayList oldList = new ArrayList(); // Contains old values for undo edits
        if (!swapInHeader)
        {
            for (int i = 0; i < selection.size(); i++)
            {
                itemList.add(selection.get(i));
                // The old value is read before applyValue so that the list holds each item's value
                // from before the change.
                oldList.add(selection.get(i).get(propertyKey));
                Globals.statusBars.applyValue(
                    selection.get(i), propertyKey,
                    value);
            }
        }
        else
        { // Swap value in the current sub item
            PropertyBag anItem = selection.getSelected();
            PropertyBag subItem = null;
            byte propType = anItem.getType();
            if (propType == 7)
            {
                subItem = ( (SlotPanel) anItem.
                                        view).slots[anItem.getByte(
                    IdConstants.code63)].settings;
            }
            else if (propType == 4)
            {
                subItem = ( (PanelStack) anItem.view).
                    getPanel(anItem.getInt(IdConstants.code51)).settings;
            }
            itemList.add(subItem);
            oldList.add(subItem.get(propertyKey));
            Globals.statusBars.applyValue(subItem, propertyKey, value);
        }

        // Add edit to undoable queue

        if (addUndoEdit)
        {
            Session.documents.getCurrentPageObject().
                recordEdit(new PropertyEdit(itemList, propertyKey, oldList, value));
        }
    }

    /**
     * Exchanges the code13 and code14 colours on each selected item. For type 7 or 4 items with a
     * view, the swap targets the current slot or panel settings instead. Items lacking either key
     * are skipped; for example, code13 red with code14 white becomes white with red.
     */
    public void swapColors()
    {
        for (int i = 0; i < selection.size(); i++)
        {
            PropertyBag targetItem = selection.get(i);
            byte type = targetItem.getType();
            if (targetItem.view != null)
            {
                if (type == 7)
                {
                    targetItem = ( (SlotPanel) targetItem.view).
                                 getCurrentSlot().settings;
                }
                else if (type == 4)
                {
                    targetItem = ( (PanelStack) targetItem.view).
                        getCurrentPanel().settings;
                }
            }

            if (targetItem.containsKey(IdConstants.code13) &&
                targetItem.containsKey(IdConstants.code14))
            {
                Color cf = targetItem.getColor(IdConstants.code13);
                Color cb = targetItem.getColor(IdConstants.code14);
                targetItem.putColor(IdConstants.code13, cb);
                targetItem.putColor(IdConstants.code14, cf);
                targetItem.refresh();
            }
        }

        // One refreshRows after the loop rebuilds the table so it shows the swapped colours for
        // all items at once.
        refreshRows();
    }

    public PropertyBag getCurrentItem()
    {
        return selection.getSelected();
    }

    /**
     * The popup opens directly below the title label at its left edge, and only for a single
     * selection.
     */
    public void mousePressed(MouseEvent me)
    {
        if (selection.size() == 1)
            poppy.show(titleLabel, 0, titleLabel.getHeight());
    }
    public void mouseClicked(MouseEvent e)
    {}
    public void mouseEntered(MouseEvent e)
    {}
    public void mouseExited(MouseEvent e)
    {}
    public void mouseReleased(MouseEvent e)
    {}

    /**
     * Delegates to viewModePanel. A null rectangle there means the primary item's own bounds are
     * used.
     */
    public void applyBounds(Rectangle bounds)
    {
        viewModePanel.applyRectangle(bounds);
    }

    /**
     * Controls for a type-7 item. Three checkboxes add or remove slots 1 to 3, and four mutually
     * exclusive buttons choose which slot, 0 to 3, code63 names. A separate button opens
     * ThumbnailDialog. The first checkbox sits above the slot-0 button and is fixed as selected
     * and disabled.
     */
    private class LayerPanel
    extends JPanel
    implements ActionListener
{
    private JCheckBox layerCheckBox, codeCheckBox,
        modeCheckBox, randomCheckBox;
    private IconToggleButton defaultButton, roverButton,
        clickButton, pasteButton;
    private ImageButton layerManagerButton;

    public LayerPanel()
    {
        super(new GridBagLayout());

        layerCheckBox = new JCheckBox();
        layerCheckBox.setSelected(true);
        layerCheckBox.setEnabled(false);
        codeCheckBox = new JCheckBox();
        modeCheckBox = new JCheckBox();
        randomCheckBox = new JCheckBox();

        layerCheckBox.addActionListener(this);
        codeCheckBox.addActionListener(this);
        modeCheckBox.addActionListener(this);
        randomCheckBox.addActionListener(this);

        layerCheckBox.setToolTipText(Resources2.labels[0]);
        codeCheckBox.setToolTipText(Resources2.labels[1]);
        modeCheckBox.setToolTipText(Resources2.labels[2]);
        randomCheckBox.setToolTipText(Resources2.labels[3]);

        defaultButton = new IconToggleButton("layer_default.gif", this);
        defaultButton.setSelected(true);
        roverButton = new IconToggleButton("layer_mouseover.gif", this);
        clickButton = new IconToggleButton("layer_mouseclicked.gif",
                                           this);
        pasteButton = new IconToggleButton("layer_mouseclickedover.gif",
                                           this);
        layerManagerButton = new ImageButton("layermanager.gif", this);
        layerManagerButton.setToolTipText(StringResources.values[64]);

        defaultButton.setToolTipText(Resources2.labels[0]);
        roverButton.setToolTipText(Resources2.labels[1]);
        clickButton.setToolTipText(Resources2.labels[2]);
        pasteButton.setToolTipText(Resources2.labels[3]);

        AppSettings2.helper.setConstraints(1, 1, 1, 3, 0, 1, GridBagConstraints.CENTER,
                          GridBagConstraints.VERTICAL,
                          new Insets(0, 0, 0, 3), 0, 0);
        add(new JSeparator(JSeparator.VERTICAL), AppSettings2.helper);

        AppSettings2.helper.setConstraints(2, 1, 3, 1, 1, 0, GridBagConstraints.WEST,
                          GridBagConstraints.HORIZONTAL,
                          new Insets(0, 0, 2, 0), 0, 0);
        add(new JLabel(StringResources.values[49]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(5, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
                          GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0);
        add(layerManagerButton, AppSettings2.helper);

        AppSettings2.helper.setConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.CENTER,
                          GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        add(layerCheckBox, AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.CENTER,
                          GridBagConstraints.NONE, new Insets(2, 1, 0, 1), 0, 0);
        add(defaultButton, AppSettings2.helper);

        AppSettings2.helper.setConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.CENTER,
                          GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        add(codeCheckBox, AppSettings2.helper);
        AppSettings2.helper.setConstraints(3, 3, 1, 1, 0, 0, GridBagConstraints.CENTER,
                          GridBagConstraints.NONE, new Insets(2, 1, 0, 1), 0, 0);
        add(roverButton, AppSettings2.helper);

        AppSettings2.helper.setConstraints(4, 2, 1, 1, 0, 0, GridBagConstraints.CENTER,
                          GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        add(modeCheckBox, AppSettings2.helper);
        AppSettings2.helper.setConstraints(4, 3, 1, 1, 0, 0, GridBagConstraints.CENTER,
                          GridBagConstraints.NONE, new Insets(2, 1, 0, 1), 0, 0);
        add(clickButton, AppSettings2.helper);

        AppSettings2.helper.setConstraints(5, 2, 1, 1, 0, 0, GridBagConstraints.CENTER,
                          GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        add(randomCheckBox, AppSettings2.helper);
        AppSettings2.helper.setConstraints(5, 3, 1, 1, 0, 0, GridBagConstraints.CENTER,
                          GridBagConstraints.NONE, new Insets(2, 1, 0, 1), 0, 0);
        add(pasteButton, AppSettings2.helper);
    }

    /**
     * Each checkbox mirrors its flag (code60, code61 and code62 for slots 1, 2 and 3) and enables
     * its slot button only while that flag is true. The button matching the code63 byte is
     * selected, and the layer manager button needs a view.
     */
    public void updateFromItem(PropertyBag anItem)
    {
        boolean flag = anItem.getBoolean(IdConstants.code60);
        codeCheckBox.setSelected(flag);
        roverButton.setEnabled(flag);
        boolean flag2 = anItem.getBoolean(IdConstants.code61);
        modeCheckBox.setSelected(flag2);
        clickButton.setEnabled(flag2);
        boolean flag3 = anItem.getBoolean(IdConstants.code62);
        randomCheckBox.setSelected(flag3);
        pasteButton.setEnabled(flag3);

        byte layer = anItem.getByte(IdConstants.code63);
        defaultButton.setSelected(layer == 0);
        roverButton.setSelected(layer == 1);
        clickButton.setSelected(layer == 2);
        pasteButton.setSelected(layer == 3);

        layerManagerButton.setEnabled(anItem.view != null);
    }

    /**
     * Works on the outer panel's primary item. Every branch ends in refreshRows, which rebuilds
     * the whole editor and calls updateFromItem again.
     */
    public void actionPerformed(ActionEvent e)
    {
        PropertyBag anItem = getSelection(ObjectEditorPanel.this).getSelected();

        if (e.getSource().equals(layerManagerButton))
        {
            ThumbnailDialog.getInstance().populate(anItem);
        }
        else if (e.getSource().equals(defaultButton))
        {
            // Exclusive selection among the four slot buttons is kept by hand, and code63 then
            // records the chosen index, from 0 to 3.
            defaultButton.setSelected(true);
            roverButton.setSelected(false);
            clickButton.setSelected(false);
            pasteButton.setSelected(false);
            anItem.putByte(IdConstants.code63,
                           (byte) 0);
        }
        else if (e.getSource().equals(roverButton))
        {
            defaultButton.setSelected(false);
            roverButton.setSelected(true);
            clickButton.setSelected(false);
            pasteButton.setSelected(false);
            anItem.putByte(IdConstants.code63,
                           (byte) 1);
        }
        else if (e.getSource().equals(clickButton))
        {
            defaultButton.setSelected(false);
            roverButton.setSelected(false);
            clickButton.setSelected(true);
            pasteButton.setSelected(false);
            anItem.putByte(IdConstants.code63,
                           (byte) 2);
        }
        else if (e.getSource().equals(pasteButton))
        {
            defaultButton.setSelected(false);
            roverButton.setSelected(false);
            clickButton.setSelected(false);
            pasteButton.setSelected(true);
            anItem.putByte(IdConstants.code63,
                           (byte) 3);
        }
        else if (e.getSource().equals(codeCheckBox))
        {
            // Checking the box adds a frame item with argument 1 through Session.documents and
            // points code63 at slot 1. Unchecking flushes slot 1 into a DeleteEdit and resets
            // code63 to 0. It then records one compound edit holding the deletion and the changes
            // to code63 and code60.
            if (codeCheckBox.isSelected())
            {
                Session.documents.addFrameItem(null, anItem, (byte) 1);
                anItem.putByte(IdConstants.code63, (byte) 1);
            }
            else
            {
                CompoundDeleteEdit edit = new CompoundDeleteEdit();
                DeleteEdit undoable = new DeleteEdit(anItem.view);
                Globals.statusBars.flushComponent(((SlotPanel) anItem.view).slots[1],
                              undoable, true);
                anItem.putByte(IdConstants.code63,
                               (byte) 0);
                edit.addEdit(undoable);
                ElementList3 itemList = new ElementList3(1);
                itemList.add(anItem);
                ArrayList oldList = new ArrayList(1);
                oldList.add(new Byte((byte) 1));

                edit.addEdit(new PropertyEdit(itemList, IdConstants.code63, oldList,
                    new Byte((byte) 0)));
                ElementList3 itemList2 = new ElementList3(1);
                itemList2.add(anItem);
                ArrayList oldList2 = new ArrayList(1);
                oldList2.add(Boolean.TRUE);
                edit.addEdit(new PropertyEdit(itemList2, IdConstants.code60, oldList2,
                    Boolean.FALSE));
                Session.documents.getCurrentPageObject().recordEdit(edit);
            }

            // code60 is written after either branch, so it always ends equal to the checkbox
            // state.
            anItem.putBoolean(IdConstants.code60, codeCheckBox.isSelected());
        }
        else if (e.getSource().equals(modeCheckBox))
        {
            // Same steps as the code60 box, applied to slot 2 and code61.
            if (modeCheckBox.isSelected())
            {
                Session.documents.addFrameItem(null, anItem, (byte) 2);
                anItem.putByte(IdConstants.code63, (byte) 2);
            }
            else
            {
                CompoundDeleteEdit edit = new CompoundDeleteEdit();
                DeleteEdit undoable = new DeleteEdit(anItem.view);
                Globals.statusBars.flushComponent(((SlotPanel) anItem.view).slots[2], undoable,
                              true);
                anItem.putByte(IdConstants.code63,
                               (byte) 0);
                edit.addEdit(undoable);
                ElementList3 itemList = new ElementList3(1);
                itemList.add(anItem);
                ArrayList oldList = new ArrayList(1);
                oldList.add(new Byte((byte) 2));

                edit.addEdit(new PropertyEdit(itemList, IdConstants.code63,
                                              oldList,
                                              new Byte((byte) 0)));
                ElementList3 itemList2 = new ElementList3(1);
                itemList2.add(anItem);
                ArrayList oldList2 = new ArrayList(1);
                oldList2.add(Boolean.TRUE);
                edit.addEdit(new PropertyEdit(itemList2, IdConstants.code61,
                                              oldList2,
                                              Boolean.FALSE));
                Session.documents.getCurrentPageObject().recordEdit(edit);
            }

            anItem.putBoolean(IdConstants.code61, modeCheckBox.isSelected());
        }
        else if (e.getSource().equals(randomCheckBox))
        {
            // Same steps again, applied to slot 3 and code62.
            if (randomCheckBox.isSelected())
            {
                Session.documents.addFrameItem(null, anItem, (byte) 3);
                anItem.putByte(IdConstants.code63, (byte) 3);
            }
            else
            {
                CompoundDeleteEdit edit = new CompoundDeleteEdit();
                DeleteEdit undoable = new DeleteEdit(anItem.view);
                Globals.statusBars.flushComponent(((SlotPanel) anItem.view).slots[3], undoable,
                              true);
                anItem.putByte(IdConstants.code63,
                               (byte) 0);
                edit.addEdit(undoable);
                ElementList3 itemList = new ElementList3(1);
                itemList.add(anItem);
                ArrayList oldList = new ArrayList(1);
                oldList.add(new Byte((byte) 3));

                edit.addEdit(new PropertyEdit(itemList, IdConstants.code63,
                                              oldList,
                                              new Byte((byte) 0)));
                ElementList3 itemList2 = new ElementList3(1);
                itemList2.add(anItem);
                ArrayList oldList2 = new ArrayList(1);
                oldList2.add(Boolean.TRUE);
                edit.addEdit(new PropertyEdit(itemList2, IdConstants.code62,
                                              oldList2,
                                              Boolean.FALSE));
                Session.documents.getCurrentPageObject().recordEdit(edit);
            }

            anItem.putBoolean(IdConstants.code62, randomCheckBox.isSelected());
        }

        refreshRows();
    }

}
/**
 * Controls for a type-4 item's PanelStack. In the item, code52 is used as the panel count and
 * code51 as the current zero-based index. Each panel's settings carry its own position in code53.
 * The spinner shows the index one-based, next to a "/ count" label.
 */
private class FrameNavigatorPanel extends JPanel implements ActionListener,
    ChangeListener
{

    private JButton addBeforeButton, addAfterButton, deleteButton,
        switchButton;
    private JSpinner indexSpinner;
    private JLabel countLabel;
    /**
     * Plays the same role for indexSpinner that updating plays for the outer spinners:
     * stateChanged acts only while it is true.
     */
    private boolean updatingFlag = true;

    public FrameNavigatorPanel()
    {
        super(new GridBagLayout());

        addBeforeButton = new JButton(Globals.imageLoader.getIcon("addbefore.gif"));
        addBeforeButton.setMargin(new Insets(0, 0, 0, 0));
        addBeforeButton.setToolTipText(StringResources.values[51]);
        addBeforeButton.addActionListener(this);

        addAfterButton = new JButton(Globals.imageLoader.getIcon("addafter.gif"));
        addAfterButton.setMargin(new Insets(0, 0, 0, 0));
        addAfterButton.setToolTipText(StringResources.values[52]);
        addAfterButton.addActionListener(this);

        deleteButton = new JButton(Globals.imageLoader.getIcon("delete.gif"));
        deleteButton.setMargin(new Insets(0, 0, 0, 0));
        deleteButton.setToolTipText(StringResources.values[53]);
        deleteButton.addActionListener(this);

        switchButton = new JButton(Globals.imageLoader.getIcon("diaswitcher.gif"));
        switchButton.setMargin(new Insets(0, 0, 0, 0));
        switchButton.setToolTipText(StringResources.values[54]);
        switchButton.addActionListener(this);

        // The model starts at value 1 with a maximum of 1; updateFromItem sets the real maximum
        // for each item.
        indexSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 1, 1));
        indexSpinner.setBorder(BorderFactory.createEmptyBorder());
        indexSpinner.getEditor().setBorder(BorderFactory.createLineBorder(
            UIManager.getColor("controlShadow"),
            1));
        indexSpinner.setPreferredSize(new Dimension(40, 14));
        indexSpinner.addChangeListener(this);
        countLabel = new JLabel("/ x");

        JToolBar frameNavigatorToolbar = new JToolBar();
        frameNavigatorToolbar.setFloatable(false);
        frameNavigatorToolbar.setRollover(true);
        frameNavigatorToolbar.add(addBeforeButton);
        frameNavigatorToolbar.add(addAfterButton);
        frameNavigatorToolbar.add(deleteButton);
        frameNavigatorToolbar.add(switchButton);

        AppSettings2.helper.setConstraints(1, 1, 1, 3, 0, 1, GridBagConstraints.CENTER,
                          GridBagConstraints.VERTICAL,
                          new Insets(0, 0, 0, 3), 0, 0);
        add(new JSeparator(JSeparator.VERTICAL), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 1, 3, 1, 1, 0, GridBagConstraints.WEST,
                          GridBagConstraints.HORIZONTAL,
                          new Insets(0, 0, 2, 0), 0, 0);
        add(new JLabel(StringResources.values[50]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 2, 3, 1, 0, 0, GridBagConstraints.NORTHWEST,
                          GridBagConstraints.NONE, new Insets(0, 0, 2, 0),
                          0, 0);
        add(frameNavigatorToolbar, AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                          GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
                          0, 0);
        add(new JLabel(StringResources.values[55]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(3, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                          GridBagConstraints.NONE, new Insets(0, 1, 0, 0),
                          0, 0);
        add(indexSpinner, AppSettings2.helper);
        AppSettings2.helper.setConstraints(4, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                          GridBagConstraints.NONE, new Insets(0, 1, 0, 0),
                          0, 0);
        add(countLabel, AppSettings2.helper);
    }
    /**
     * Delete is enabled only when there is more than one panel. For example, code52 3 with code51
     * 1 gives the label "/ 3", spinner value 2 and maximum 3.
     */
    public void updateFromItem(PropertyBag anItem)
    {
        int timeCount = anItem.getInt(IdConstants.code52);
        deleteButton.setEnabled(timeCount > 1);
        countLabel.setText( (new StringBuffer()).append("/ ").append(timeCount).
                           toString());

        updatingFlag = false;
        indexSpinner.setValue(new Integer(anItem.getInt(IdConstants.code51) +
            1));
        ( (SpinnerNumberModel) indexSpinner.getModel()).setMaximum(new Integer(
            timeCount));
        updatingFlag = true;
    }

    /**
     * Reads the current index and count once, and every branch below works from these values from
     * before the change.
     */
    public void actionPerformed(ActionEvent e)
    {
        PropertyBag anItem = getSelection(ObjectEditorPanel.this).getSelected();
        int index = anItem.getInt(IdConstants.code51);
        int count = anItem.getInt(IdConstants.code52);
        PanelStack time = (PanelStack) anItem.view;

        if (e.getSource().equals(switchButton))
        {
            ItemDialog.getInstance().showItems(anItem);
        }
        else if (e.getSource().equals(addBeforeButton))
        {
            // Shifts code53 up by one for panels from the current index onward, inserts a panel at
            // index and increases the count; code51 is left unchanged. For example, with count 3
            // and index 1, panels 1 and 2 get code53 values 2 and 3, and the count becomes 4.
            for (int i = index; i < count; i++)
            {
                time.getPanel(i).settings.putInt(IdConstants.
                                                            code53,
                                                            (i + 1));
            }
            Session.documents.addLayerItem(null, anItem, index);
            anItem.putInt(IdConstants.code52, count + 1);
        }
        else if (e.getSource().equals(addAfterButton))
        {
            // Shifts only the panels after the current one, inserts at index + 1 and moves code51
            // to that spot. For example, with count 3 and index 1, panel 2 gets code53 3, the
            // count becomes 4 and code51 becomes 2.
            for (int i = index + 1; i < count; i++)
            {
                time.getPanel(i).settings.putInt(IdConstants.
                                                            code53, (i + 1));
            }
            Session.documents.addLayerItem(null, anItem, index + 1);
            anItem.putInt(IdConstants.code52, count + 1);
            anItem.putInt(IdConstants.code51, index + 1);
        }
        else if (e.getSource().equals(deleteButton))
        {
            // Builds one compound edit: the count drop, then either the renumbering of later
            // panels or a step back of the current index, and finally the deletion itself.
            CompoundDeleteEdit edit = new CompoundDeleteEdit();
            DeleteEdit undoable = new DeleteEdit(time);

            Globals.statusBars.flushComponent(
                time.getPanel(index), undoable, true);

            ArrayList oldList = new ArrayList(1);
            oldList.add(anItem.get(IdConstants.code52));
            ElementList3 itemList = new ElementList3(1);
            itemList.add(anItem);
            anItem.putInt(IdConstants.code52, count - 1);
            edit.addEdit(new PropertyEdit(itemList, IdConstants.code52, oldList,
                new Integer(count - 1)));

            // Deleting any panel but the last lowers each later panel's code53 by one and keeps
            // code51. Deleting the last one moves code51 back by one instead. For example, with
            // count 4, deleting index 1 gives panels 2 and 3 the code53 values 1 and 2, while
            // deleting index 3 sets code51 to 2.
            if (index != count - 1)
            { // Shift following frames down

                for (int i = index + 1; i < count; i++)
                {

                    ArrayList oldList2 = new ArrayList(1);
                    ElementList3 itemList2 = new ElementList3(1);
                    PropertyBag subItem =
                        time.getPanel(i).settings;

                    oldList2.add(subItem.get(IdConstants.code53));
                    itemList2.add(subItem);
                    subItem.putInt(IdConstants.code53,
                                                         (i - 1));
                    edit.addEdit(new PropertyEdit(itemList2, IdConstants.code53,
                        oldList2, new Integer(i - 1)));

                }

                // After renumbering, the PanelStack is asked to update its visibility; the
                // last-panel branch skips this call.
                time.updateVisibility();
            }
            else
            {
                ArrayList oldList2 = new ArrayList(1);
                oldList2.add(anItem.get(IdConstants.code51));
                ElementList3 itemList2 = new ElementList3(1);
                itemList2.add(anItem);
                anItem.putInt(IdConstants.code51,
                                                index - 1);
                edit.addEdit(new PropertyEdit(itemList2, IdConstants.code51, oldList2,
                    new Integer(index - 1)));
            }

            edit.addEdit(undoable);
            Session.documents.getCurrentPageObject().recordEdit(edit);
        }
        else if (e.getSource().equals(switchButton))
        {
        }
        refreshRows();
    }

    /**
     * Spinner values are one-based and code51 is zero-based, so spinner value 3 stores index 2.
     * refreshRows then rebuilds the editor, and updateFromItem resets the spinner with
     * updatingFlag off.
     */
    public void stateChanged(ChangeEvent ce)
    {
        if (updatingFlag)
        {
            PropertyBag currentItem = getSelection(ObjectEditorPanel.this).getSelected();
            currentItem.putInt(IdConstants.code51,
                                                 ( ( (Integer) indexSpinner.getValue()).intValue() - 1));
            refreshRows();
        }
    }

}
/**
 * Two-mode combo for a type-16 item's template, which is looked up through the item's code1
 * reference. Index 0 copies the item's bounds into the template and lets applyRectangle keep
 * copying them. Index 1 sets all four template bounds to -1.
 */
private class ViewModePanel extends JPanel implements ActionListener
{

    private JComboBox modeCombo;
    /**
     * Template for the current item, or null; applyRectangle and actionPerformed do nothing while
     * it is null.
     */
    private Document2 viewSettings = null;

    public ViewModePanel()
    {
        super(new BorderLayout());

        Object[] modes = new Object[]
            {
            StringResources.values[72], StringResources.values[73]
        };
        modeCombo = new JComboBox(modes);
        modeCombo.setSelectedIndex(0);
        modeCombo.addActionListener(this);

        add(new JLabel(StringResources.values[71]), BorderLayout.NORTH);
        add(modeCombo, BorderLayout.CENTER);
    }

    public void updateFromItem(PropertyBag anItem)
    {
        if (anItem != null)
        {
            // viewSettings is assigned before the combo index is set, so any action event that
            // setSelectedIndex fires already sees the new template. Index 0 is chosen only when a
            // template exists and has valid bounds.
            SlotKey attr = anItem.getRef(IdConstants.code1);
            viewSettings = Session.documents.
                getTemplate(attr.
                                             second);
            modeCombo.setSelectedIndex( (viewSettings != null &&
                                    viewSettings.hasValidBounds()) ? 0 : 1);
        }
        else
            viewSettings = null;
    }

    /**
     * Copies only while the template has valid bounds. A non-null rectangle is stored as given;
     * null means the bounds of the primary item, and then only if that item is type 16.
     */
    public void applyRectangle(Rectangle bounds)
    {
        if (viewSettings != null && viewSettings.hasValidBounds())
        {
            if (bounds != null)
                viewSettings.setBoundsRect(bounds);
            else
            {
                PropertyBag anItem = getSelection(ObjectEditorPanel.this).getSelected();
                if (anItem != null && anItem.getType() == 16)
                    viewSettings.setBoundsRect(anItem.getBounds());
            }
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        // No view settings were found for the current item
        if (viewSettings == null)
            return;
        // Mode 0 copies the primary item's bounds only when it is type 16. Mode 1 writes -1 to x,
        // y, width and height for any type.
        if (modeCombo.getSelectedIndex() == 0)
        {
            if (getSelection(ObjectEditorPanel.this).getSelected().getType() ==
                16)
                viewSettings.setBoundsRect(getSelection(ObjectEditorPanel.this).getSelected().
                                           getBounds());
        }
        else
            viewSettings.setBounds( -1, -1, -1, -1);
    }
}


}
