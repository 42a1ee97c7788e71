/*
 * A modal dialog that edits the list of attribute operations attached to a preview item. open()
 * loads the item's entries into an OptionTableModel and fills the name list with the attributes
 * for the entry's type. Picking a name makes valueChanged show the editor card for that
 * attribute's kind, seed it from entryInfo, and enable the set, add and sub toggles that kind
 * allows. Add and edit turn the active ValueProvider's value and the chosen toggle into a
 * PropertyValue row. OK writes the rows back to the target and notifies the owner. open must run
 * before any selection or button event, because entryInfo and tableModel are only set there.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as the single listener for the name list, the table's selection model and every button, and
 * tells the events apart by their source.
 */
public class OptionEditorDialog extends JDialog
    implements ListSelectionListener, ActionListener, IdConstants, AttributeTypes, CellEditor2
{

    /**
     * Builds the whole layout once, so one dialog can be reused by calling open for each item. The
     * toggles and the add, edit and delete buttons start disabled until a selection enables them.
     */
    public OptionEditorDialog(ItemListDialog owner)
    {
        super(AppSettings2.mainWindow, MessageStrings4.primaryMessages[0], true);
        this.owner = owner;
        iconLabel = new JLabel(Globals.imageLoader.getIcon("empty.gif"));
        nameModel = new DefaultListModel();
        nameList = new JList(nameModel);
        // Shows each attribute key as its label rather than the raw key.
        nameList.setCellRenderer(new SelectionCellRenderer(this, null));
        nameList.addListSelectionListener(this);
        // These three toggles choose how a row's value is applied. actionPerformed turns set, add
        // and sub into modes 0, 1 and 2.
        setOpButton = new IconToggleButton("op_set.gif", this);
        addOpButton = new IconToggleButton("op_add.gif", this);
        subOpButton = new IconToggleButton("op_sub.gif", this);
        JPanel tempPanel = new JPanel(new GridBagLayout());
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0D, 0.0D, 11, 0, new Insets(1, 1, 1, 1), 0, 0);
        tempPanel.add(setOpButton, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 2, 1, 1, 0.0D, 0.0D, 11, 0, new Insets(1, 1, 1, 1), 0, 0);
        tempPanel.add(addOpButton, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 3, 1, 1, 0.0D, 0.0D, 11, 0, new Insets(1, 1, 1, 1), 0, 0);
        tempPanel.add(subOpButton, AppSettings2.helper);
        // Every editor implements ValueProvider so actionPerformed can read any of them through
        // activeEditor. The null arguments fill the SyntheticTag parameter, which the constructors
        // ignore.
        textEditor = new TextValueEditor(null);
        // The model is kept in a field so valueChanged can narrow its range per attribute. It
        // starts at 1, within 0 to 10000.
        spinnerEditor = new SpinnerValueEditor(spinnerModel = new SpinnerNumberModel(1, 0, 10000, 1));
        comboEditor = new ComboValueEditor(null);
        checkEditor = new CheckBoxValueEditor(null);
        colorEditor = new ColorOrSpinnerPanel();
        emptyEditorPanel = new JPanel();
        listEditor = new ColorChooserPanel();
        listValueEditor = new ListValueChooserPanel();
        pickerEditor = new ListChooserPanel();
        valueEditor = new ValueChooserPanel();
        popupEditor = new PopupChooserPanel();
        // Each card is keyed by the string form of its kind constant, so valueChanged can show a
        // card straight from the kind it looks up.
        editorPanel = new JPanel(editorLayout = new CardLayout());
        editorPanel.setBorder(BorderFactory.createEtchedBorder());
        editorPanel.add(textEditor, VALUE_1.toString());
        editorPanel.add(spinnerEditor, VALUE_2.toString());
        editorPanel.add(checkEditor, VALUE_7.toString());
        editorPanel.add(colorEditor, VALUE_8.toString());
        editorPanel.add(comboEditor, VALUE_3.toString());
        editorPanel.add(listEditor, VALUE_9.toString());
        editorPanel.add(listValueEditor, VALUE_5.toString());
        editorPanel.add(valueEditor, VALUE_4.toString());
        editorPanel.add(pickerEditor, VALUE_6.toString());
        editorPanel.add(popupEditor, VALUE_11.toString());
        // The empty card is shown for the kind that carries no value and whenever no name is
        // selected.
        editorPanel.add(emptyEditorPanel, VALUE_15.toString());
        addButton = new JButton(Globals.imageLoader.getIcon("add.gif"));
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.addActionListener(this);
        addButton.setSelected(true);
        addButton.setEnabled(false);
        editButton = new JButton(Globals.imageLoader.getIcon("edit.gif"));
        editButton.setMargin(new Insets(0, 0, 0, 0));
        editButton.addActionListener(this);
        editButton.setEnabled(false);
        deleteButton = new JButton(Globals.imageLoader.getIcon("delete.gif"));
        deleteButton.setMargin(new Insets(0, 0, 0, 0));
        deleteButton.addActionListener(this);
        deleteButton.setEnabled(false);
        // Orientation 1 is vertical, so add, edit and delete stack in a column.
        JToolBar tbBar = new JToolBar(1);
        tbBar.setFloatable(false);
        tbBar.setRollover(true);
        tbBar.add(addButton);
        tbBar.add(editButton);
        tbBar.add(deleteButton);
        // This placeholder model holds an empty list. The tableModel field stays unset until open
        // replaces the model, so add, edit and delete depend on open having run.
        optionTable = new JTable(new OptionTableModel(this, new ArrayList()));
        // The dialog also listens to the table's selection model. valueChanged compares the event
        // source with this model to tell table events from name-list events.
        optionTable.getSelectionModel().addListSelectionListener(this);
        optionTable.setAutoscrolls(true);
        // Single selection keeps getSelectedRow pointing at the one row that edit and delete act
        // on.
        optionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        optionTable.getTableHeader().setReorderingAllowed(false);
        optionTable.setAutoResizeMode(3);
        optionTable.setShowVerticalLines(true);
        // Any command from this bar falls to the last branch of actionPerformed, because it is
        // neither a toggle nor add, edit or delete.
        confirmBar = new ButtonDialogPanel(StringResources.values[7], StringResources.values[8], this, true);
        JPanel basePanel = new JPanel(new GridBagLayout());
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 10, 0), 0, 0);
        basePanel.add(iconLabel, AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 1, 3, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 10, 0), 0, 0);
        basePanel.add(new JPanel(), AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 2, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0);
        basePanel.add(new JScrollPane(nameList), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 2, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 10, 0, 0), 0, 0);
        basePanel.add(tempPanel, AppSettings2.helper);
        AppSettings2.helper.setConstraints(3, 2, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 10, 0, 0), 0, 0);
        basePanel.add(editorPanel, AppSettings2.helper);
        AppSettings2.helper.setConstraints(4, 2, 1, 1, 0.0D, 0.0D, 12, 0, new Insets(0, 10, 0, 0), 0, 0);
        basePanel.add(tbBar, AppSettings2.helper);
        // The top area and the table go into a vertical BorderLayout with a 10-pixel gap. That is
        // wrapped again, with the confirm bar below and a 5-pixel margin.
        tempPanel = new JPanel(new BorderLayout(0, 10));
        tempPanel.add(basePanel, "Center");
        tempPanel.add(new JScrollPane(optionTable), "South");
        basePanel = new JPanel(new BorderLayout(0, 10));
        basePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        basePanel.add(tempPanel, "Center");
        basePanel.add(confirmBar, "South");
        setContentPane(basePanel);
        pack();
        // The size is fixed right after pack, so the preferred sizes of the layout above decide
        // the dialog's only size.
        setResizable(false);
        setLocationRelativeTo(owner);
        // Starts with all toggles disabled and none selected, the same state valueChanged sets
        // when no name is selected.
        setOpButtonStates(false, false, false, null);
    }
    
    /**
     * Points the dialog at a new item. It stores the target and flags, shows the entry type's icon
     * and label, reloads the attribute names for that type, and rebuilds the table model over the
     * target's entries.
     */
    public void open(PreviewItem target, boolean applyImmediately, PropertyBag entryInfo)
    {
        this.target = target;
        this.applyImmediately = applyImmediately;
        this.entryInfo = entryInfo;
        // The type byte indexes ComponentAssets.icons and selects the attribute set, so it must be
        // within the icon array's range.
        byte kind = entryInfo.getType();
        iconLabel.setIcon(ComponentAssets.icons[kind]);
        iconLabel.setText(entryInfo.getString(code3));
        // Clearing first keeps the names from a previous open from piling up.
        nameModel.clear();
        ArrayList names = new ArrayList(Globals.handlers.getAttributesForType(kind));
        for(int i = 0; i < names.size(); i++)
            nameModel.addElement(names.get(i));

        // The model holds the list returned by getEntries directly. Every add, edit and delete
        // changes that same list, and OK passes it back to setEntries.
        optionTable.setModel(tableModel = new OptionTableModel(this, target.getEntries()));
        // The two side columns split the table's width, and the middle symbol column gets 18
        // pixels. For a 400-pixel table each side column gets 400 / 2 - 20 = 180.
        int columnWidth = optionTable.getWidth() / 2 - 20;
        optionTable.getColumnModel().getColumn(0).setPreferredWidth(columnWidth);
        optionTable.getColumnModel().getColumn(1).setPreferredWidth(18);
        optionTable.getColumnModel().getColumn(2).setPreferredWidth(columnWidth);
    }
    
    /**
     * Always answers false, refusing to end editing.
     */
    public boolean stopCellEditing()
    {
        return false;
    }
    
    /**
     * Handles both selection sources. For the table it only enables or disables edit and delete.
     * For the name list it shows the card for the attribute's kind, loads the stored value, and
     * sets which toggles may be used, with set preselected in every branch.
     */
    public void valueChanged(ListSelectionEvent event)
    {
        if(event.getSource().equals(optionTable.getSelectionModel()))
        {
            // Edit and delete need a selected row. With none, getSelectedRow would give -1.
            if(optionTable.getSelectedRowCount() == 0)
            {
                editButton.setEnabled(false);
                deleteButton.setEnabled(false);
            } else
            {
                editButton.setEnabled(true);
                deleteButton.setEnabled(true);
            }
        } else
        {
            // Kept in a field because actionPerformed later uses this key for the row it builds.
            selectedValue = nameList.getSelectedValue();
            if(selectedValue != null)
            {
                addButton.setEnabled(true);
                // The kind decides the editor. A kind that matches no branch leaves the previous
                // card and activeEditor in place.
                Object kind = Globals.handlers.getAttributeType(selectedValue);
                if(kind.equals(VALUE_1))
                {
                    activeEditor = textEditor;
                    editorLayout.show(editorPanel, VALUE_1.toString());
                    textEditor.setText(new String(entryInfo.getString(selectedValue)));
                    setOpButtonStates(true, false, false, setOpButton);
                } else
                if(kind.equals(VALUE_2))
                {
                    activeEditor = spinnerEditor;
                    editorLayout.show(editorPanel, VALUE_2.toString());
                    // The numeric range depends on the attribute. code19 and code21 allow 0 to
                    // 255, code88 and code89 allow 0 to 10000, and all others allow -10000 to
                    // 10000.
                    if(selectedValue.equals(code19) || selectedValue.equals(code21))
                    {
                        spinnerModel.setMinimum(new Integer(0));
                        spinnerModel.setMaximum(new Integer(255));
                    } else
                    if(selectedValue.equals(code88) || selectedValue.equals(code89))
                    {
                        spinnerModel.setMinimum(new Integer(0));
                        spinnerModel.setMaximum(new Integer(10000));
                    } else
                    {
                        spinnerModel.setMinimum(new Integer(-10000));
                        spinnerModel.setMaximum(new Integer(10000));
                    }
                    Object initial = entryInfo.get(selectedValue);
                    // A missing stored value starts the spinner at 0.
                    spinnerEditor.setValue(initial != null ? initial : new Integer(0));
                    // Numbers are the only simple kind that enables add and sub as well as set.
                    setOpButtonStates(true, true, true, setOpButton);
                } else
                if(kind.equals(VALUE_7))
                {
                    activeEditor = checkEditor;
                    editorLayout.show(editorPanel, VALUE_7.toString());
                    checkEditor.setSelected(entryInfo.getBoolean(selectedValue));
                    setOpButtonStates(true, false, false, setOpButton);
                } else
                if(kind.equals(VALUE_8))
                {
                    activeEditor = colorEditor;
                    editorLayout.show(editorPanel, VALUE_8.toString());
                    // The stored value goes through Globals.toolBars.copyValue before it reaches
                    // the editor. colorEditor.setValue resets its mode combo, which can call
                    // updateOpStates itself, so the setOpButtonStates call that follows decides
                    // the final toggle state.
                    colorEditor.setValue(Globals.toolBars.copyValue(entryInfo.get(selectedValue), entryInfo));
                    setOpButtonStates(true, false, false, setOpButton);
                } else
                if(kind.equals(VALUE_3))
                {
                    activeEditor = comboEditor;
                    editorLayout.show(editorPanel, VALUE_3.toString());
                    // The combo is rebuilt with this attribute's options every time. The stored
                    // byte is used as the index, which matches ComboValueEditor.getValue2
                    // returning the index as a Byte.
                    comboEditor.setModel(new DefaultComboBoxModel(Globals.handlers.getOptions(selectedValue)));
                    comboEditor.setSelectedIndex(entryInfo.getByte(selectedValue));
                    setOpButtonStates(true, false, false, setOpButton);
                } else
                if(kind.equals(VALUE_15))
                {
                    // This kind has no value, so activeEditor is cleared and actionPerformed
                    // stores a null value for the row.
                    activeEditor = null;
                    editorLayout.show(editorPanel, VALUE_15.toString());
                    setOpButtonStates(true, false, false, setOpButton);
                } else
                if(kind.equals(VALUE_9))
                {
                    activeEditor = listEditor;
                    editorLayout.show(editorPanel, VALUE_9.toString());
                    listEditor.setValue(Globals.toolBars.copyValue(entryInfo.get(selectedValue), entryInfo));
                    setOpButtonStates(true, false, false, setOpButton);
                } else
                if(kind.equals(VALUE_5))
                {
                    activeEditor = listValueEditor;
                    editorLayout.show(editorPanel, VALUE_5.toString());
                    listValueEditor.setValue(Globals.toolBars.copyValue(entryInfo.get(selectedValue), entryInfo));
                    setOpButtonStates(true, false, false, setOpButton);
                } else
                if(kind.equals(VALUE_4))
                {
                    activeEditor = valueEditor;
                    editorLayout.show(editorPanel, VALUE_4.toString());
                    valueEditor.setValue(Globals.toolBars.copyValue(entryInfo.get(selectedValue), entryInfo));
                    setOpButtonStates(true, false, false, setOpButton);
                } else
                if(kind.equals(VALUE_6))
                {
                    activeEditor = pickerEditor;
                    editorLayout.show(editorPanel, VALUE_6.toString());
                    pickerEditor.setValue(Globals.toolBars.copyValue(entryInfo.get(selectedValue), entryInfo));
                    setOpButtonStates(true, false, false, setOpButton);
                } else
                if(kind.equals(VALUE_11))
                {
                    activeEditor = popupEditor;
                    editorLayout.show(editorPanel, VALUE_11.toString());
                    popupEditor.setValue(Globals.toolBars.copyValue(entryInfo.get(selectedValue), entryInfo));
                    setOpButtonStates(true, false, false, setOpButton);
                }
            } else
            {
                // With no name selected, adding is disabled and all toggles are cleared and
                // disabled.
                addButton.setEnabled(false);
                activeEditor = null;
                editorLayout.show(editorPanel, VALUE_15.toString());
                setOpButtonStates(false, false, false, null);
            }
        }
    }
    
    /**
     * Dispatches by source: toggle clicks, delete, add or edit, and everything else as a
     * confirm-bar command.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        // A toggle click re-applies the current enabled flags but selects only the clicked toggle,
        // so the three act as one exclusive group. Delete removes the selected row, and
        // valueChanged only enables it while a row is selected.
        if(source instanceof IconToggleButton)
            setOpButtonStates(setOpButton.isEnabled(), addOpButton.isEnabled(), subOpButton.isEnabled(), source);
        else
        if(source.equals(deleteButton))
            tableModel.removeRow(optionTable.getSelectedRow());
        else
        if(source.equals(addButton) || source.equals(editButton))
        {
            // Set, add and sub give modes 0, 1 and 2. If none is selected, the mode falls through
            // to 2.
            int mode = setOpButton.isSelected() ? 0 : addOpButton.isSelected() ? 1 : 2;
            // Type 3 is used for every editor except the color editor, which substitutes 4 to 7
            // according to its combo index.
            byte type = 3;
            if(activeEditor != null && activeEditor.equals(colorEditor))
                type = ((ColorOrSpinnerPanel)activeEditor).getSelectedType();
            // A null activeEditor, as for the empty kind, gives a null value.
            Object value = activeEditor == null ? null : activeEditor.getValue2();
            PropertyValue entry = new PropertyValue(selectedValue, (byte)mode, type, value);
            // Add appends the row at the end. Edit overwrites the selected row in place.
            if(source.equals(addButton))
                tableModel.addRow(entry);
            else
            if(source.equals(editButton))
                tableModel.replaceRow(optionTable.getSelectedRow(), entry);
        } else
        {
            // Only the OK command writes the rows to the target. Every command in this branch
            // hides the dialog.
            if(event.getActionCommand() == "OK")
            {
                target.setEntries(tableModel.getRows());
                // With applyImmediately the owner receives the target as a new row. Otherwise the
                // owner only refreshes its table.
                if(applyImmediately)
                    owner.addRow(target);
                else
                    owner.refreshTable();
            }
            setVisible(false);
        }
    }
    
    /**
     * Sets each toggle's enabled flag and selects only the toggle that is the same object as src.
     * Passing null deselects all three.
     */
    private void setOpButtonStates(boolean b1, boolean b2, boolean b3, Object src)
    {
        setOpButton.setSelected(setOpButton == src);
        setOpButton.setEnabled(b1);
        addOpButton.setSelected(addOpButton == src);
        addOpButton.setEnabled(b2);
        subOpButton.setSelected(subOpButton == src);
        subOpButton.setEnabled(b3);
    }
    
    // Static accessors used by the inner editor panels
    final static public IconToggleButton getSetOpButton(OptionEditorDialog w)
    {
        return w.setOpButton;
    }

    /**
     * ColorOrSpinnerPanel calls this through its outer reference to reset the toggles when its
     * mode changes.
     */
    final static public void updateOpStates(OptionEditorDialog w, boolean b1, boolean b2, boolean b3, Object src)
    {
        w.setOpButtonStates(b1, b2, b3, src);
    }
    
    /**
     * Receives addRow or refreshTable when OK is pressed.
     */
    private ItemListDialog owner;
    private PreviewItem target;
    /**
     * Set on each open call. It decides which owner callback OK triggers.
     */
    private boolean applyImmediately;
    /**
     * Supplies the entry type and the current value of each attribute. Set in open.
     */
    private PropertyBag entryInfo;
    private JLabel iconLabel;
    private JList nameList;
    private DefaultListModel nameModel;
    private IconToggleButton setOpButton;
    private IconToggleButton addOpButton;
    private IconToggleButton subOpButton;
    private JButton addButton;
    private JButton editButton;
    private JButton deleteButton;
    private TextValueEditor textEditor;
    private SpinnerValueEditor spinnerEditor;
    /**
     * Shared with spinnerEditor so valueChanged can change the range per attribute.
     */
    private SpinnerNumberModel spinnerModel;
    private ComboValueEditor comboEditor;
    private CheckBoxValueEditor checkEditor;
    private ColorOrSpinnerPanel colorEditor;
    private ColorChooserPanel listEditor;
    private ListValueChooserPanel listValueEditor;
    private ValueChooserPanel valueEditor;
    private ListChooserPanel pickerEditor;
    private PopupChooserPanel popupEditor;
    private JPanel editorPanel;
    private JPanel emptyEditorPanel;
    private CardLayout editorLayout;
    private JTable optionTable;
    private OptionTableModel tableModel;
    private ButtonDialogPanel confirmBar;
    /**
     * The attribute key last picked in the name list. Rows built by add and edit use it as their
     * key.
     */
    private Object selectedValue;
    /**
     * The editor whose value add and edit read. It is null for the empty kind or when no name is
     * selected.
     */
    private ValueProvider activeEditor;

    
    /**
     * Shows a fixed label and a small "..." label. Pressing the mouse on "..." opens an
     * OptionsDialog3. The value handed in is loaded into that dialog and returned unchanged by
     * getValue2.
     */
    private class PopupChooserPanel extends JPanel
        implements MouseListener, ValueProvider
    {

        public void mousePressed(MouseEvent event)
        {
            chooser.show();
        }
        
        public void mouseExited(MouseEvent event)
        {
        }
        
        public void mouseEntered(MouseEvent event)
        {
        }
        
        public void mouseReleased(MouseEvent event)
        {
        }
        
        public void mouseClicked(MouseEvent event)
        {
        }
        
        public void setValue(Object value)
        {
            // The value must be a ScriptArrayInfo or null, or the cast throws.
            chooser.loadSettings((ScriptArrayInfo)(this.value = value));
        }
        
        public Object getValue2()
        {
            return value;
        }
        
        private OptionsDialog3 chooser;
        private Object value;
        
        public PopupChooserPanel()
        {
            super(new BorderLayout());
            super.setOpaque(false);
            super.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
            JLabel editLabel = new JLabel("...");
            editLabel.setBorder(BorderFactory.createRaisedBevelBorder());
            editLabel.setPreferredSize(new Dimension(15, 14));
            editLabel.setFocusable(false);
            editLabel.addMouseListener(this);
            super.add(new JLabel(Globals.handlers.getLabel(code72)), "Center");
            super.add(editLabel, "East");
            chooser = new OptionsDialog3(OptionEditorDialog.this, OptionEditorDialog.this);
        }

            final OptionEditorDialog outer = OptionEditorDialog.this;

    }

    
    /**
     * Works like the popup panel, but its value is an ArrayList passed to a ListEditDialog through
     * setItems.
     */
    private class ListChooserPanel extends JPanel
        implements MouseListener, ValueProvider
    {

        public void mousePressed(MouseEvent event)
        {
            chooser.show();
        }
        
        public void mouseExited(MouseEvent event)
        {
        }
        
        public void mouseEntered(MouseEvent event)
        {
        }
        
        public void mouseReleased(MouseEvent event)
        {
        }
        
        public void mouseClicked(MouseEvent event)
        {
        }
        
        public void setValue(Object value)
        {
            chooser.setItems((ArrayList)(this.value = value));
        }
        
        public Object getValue2()
        {
            return value;
        }
        
        private ListEditDialog chooser;
        private Object value;
        
        public ListChooserPanel()
        {
            super(new BorderLayout());
            super.setOpaque(false);
            super.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
            JLabel editLabel = new JLabel("...");
            editLabel.setBorder(BorderFactory.createRaisedBevelBorder());
            editLabel.setPreferredSize(new Dimension(15, 14));
            editLabel.setFocusable(false);
            editLabel.addMouseListener(this);
            super.add(new JLabel(StringResources.values[46]), "Center");
            super.add(editLabel, "East");
            chooser = new ListEditDialog(OptionEditorDialog.this, OptionEditorDialog.this);
        }

        final OptionEditorDialog outer = OptionEditorDialog.this;

    }

    
    /**
     * Works like the popup panel, but its value is an OptionList passed to a ListEditorDialog
     * through setEntries.
     */
    private class ValueChooserPanel extends JPanel
        implements MouseListener, ValueProvider
    {

        public void mousePressed(MouseEvent event)
        {
            chooser.show();
        }
        
        public void mouseExited(MouseEvent event)
        {
        }
        
        public void mouseEntered(MouseEvent event)
        {
        }
        
        public void mouseReleased(MouseEvent event)
        {
        }
        
        public void mouseClicked(MouseEvent event)
        {
        }
        
        public void setValue(Object value)
        {
            chooser.setEntries((OptionList)(this.value = value));
        }
        
        public Object getValue2()
        {
            return value;
        }
        
        private ListEditorDialog chooser;
        private Object value;
        
        public ValueChooserPanel()
        {
            super(new BorderLayout());
            super.setOpaque(false);
            super.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
            JLabel editLabel = new JLabel("...");
            editLabel.setBorder(BorderFactory.createRaisedBevelBorder());
            editLabel.setPreferredSize(new Dimension(15, 14));
            editLabel.setFocusable(false);
            editLabel.addMouseListener(this);
            super.add(new JLabel(StringResources.values[13]), "Center");
            super.add(editLabel, "East");
            chooser = new ListEditorDialog(OptionEditorDialog.this, OptionEditorDialog.this);
        }

            final OptionEditorDialog outer = OptionEditorDialog.this;

    }

    
    /**
     * Works like the popup panel, but its value is an ArrayList passed to a ColorListDialog
     * through setColors.
     */
    private class ListValueChooserPanel extends JPanel
        implements MouseListener, ValueProvider
    {

        public void mousePressed(MouseEvent event)
        {
            chooser.show();
        }
        
        public void mouseExited(MouseEvent event)
        {
        }
        
        public void mouseEntered(MouseEvent event)
        {
        }
        
        public void mouseReleased(MouseEvent event)
        {
        }
        
        public void mouseClicked(MouseEvent event)
        {
        }
        
        public void setValue(Object value)
        {
            chooser.setColors((ArrayList)(this.value = value));
        }
        
        public Object getValue2()
        {
            return value;
        }
        
        private ColorListDialog chooser;
        private Object value;
        
        public ListValueChooserPanel()
        {
            super(new BorderLayout());
            super.setOpaque(false);
            super.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
            JLabel editLabel = new JLabel("...");
            editLabel.setBorder(BorderFactory.createRaisedBevelBorder());
            editLabel.setPreferredSize(new Dimension(15, 14));
            editLabel.setFocusable(false);
            editLabel.addMouseListener(this);
            super.add(new JLabel(StringResources.values[15]), "Center");
            super.add(editLabel, "East");
            chooser = new ColorListDialog(OptionEditorDialog.this, OptionEditorDialog.this);
        }

            final OptionEditorDialog outer = OptionEditorDialog.this;

    }

    
    /**
     * Works like the popup panel, but its value is a ColorScheme passed to a SettingsDialog2
     * through setSettings.
     */
    private class ColorChooserPanel extends JPanel
        implements MouseListener, ValueProvider
    {

        public void mousePressed(MouseEvent event)
        {
            chooser.show();
        }
        
        public void mouseExited(MouseEvent event)
        {
        }
        
        public void mouseEntered(MouseEvent event)
        {
        }
        
        public void mouseReleased(MouseEvent event)
        {
        }
        
        public void mouseClicked(MouseEvent event)
        {
        }
        
        public void setValue(Object value)
        {
            chooser.setSettings((ColorScheme)(this.value = value));
        }
        
        public Object getValue2()
        {
            return value;
        }
        
        private SettingsDialog2 chooser;
        private Object value;
        
        public ColorChooserPanel()
        {
            super(new BorderLayout());
            super.setOpaque(false);
            super.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
            JLabel editLabel = new JLabel("...");
            editLabel.setBorder(BorderFactory.createRaisedBevelBorder());
            editLabel.setPreferredSize(new Dimension(15, 14));
            editLabel.setFocusable(false);
            editLabel.addMouseListener(this);
            super.add(new JLabel(Globals.handlers.getLabel(code18)), "Center");
            super.add(editLabel, "East");
            chooser = new SettingsDialog2(OptionEditorDialog.this, OptionEditorDialog.this, true);
        }

            final OptionEditorDialog outer = OptionEditorDialog.this;

    }

    
    /**
     * Edits either a whole color or one of its channels. Combo index 0 shows the swatch button.
     * Indices 1 to 3 show a 0 to 255 spinner seeded from the red, green or blue of the current
     * color.
     */
    private class ColorOrSpinnerPanel extends JPanel
        implements ItemListener, ColorListener, ValueProvider
    {

        public void itemStateChanged(ItemEvent event)
        {
            // State 1 is ItemEvent.SELECTED, so only the newly chosen item acts and the deselect
            // event for the old item does nothing.
            if(event.getStateChange() == 1)
            {
                int selectedIndex = modeCombo.getSelectedIndex();
                cardLayout.show(cards, selectedIndex == 0 ? "CB" : "SPIN");
                if(selectedIndex > 0)
                {
                    // For example, with color (10, 20, 30) and index 2 the spinner shows 20.
                    // Channel modes enable add and sub, while whole-color mode allows only set.
                    valueSpinner.setValue(new Integer(selectedIndex == 1 ? color.getRed() : selectedIndex == 2 ? color.getGreen() : color.getBlue()));
                    updateOpStates(ColorOrSpinnerPanel.this.outer, true, true, true, getSetOpButton(ColorOrSpinnerPanel.this.outer));
                } else
                {
                    updateOpStates(ColorOrSpinnerPanel.this.outer, true, false, false, getSetOpButton(ColorOrSpinnerPanel.this.outer));
                }
            }
        }
        
        public byte getSelectedType()
        {
            int selectedIndex = modeCombo.getSelectedIndex();
            // Combo indices 0, 1, 2 and 3 map to type bytes 4, 5, 6 and 7. Any other index, such
            // as -1 with nothing selected, also gives 7.
            return selectedIndex == 0 ? (byte)4 : selectedIndex == 1 ? (byte)5 : selectedIndex == 2 ? (byte)6 : (byte)7;
        }
        
        /**
         * The swatch button calls this with the picked color. The second argument is ignored.
         */
        public void colorChanged(Color c, Object bounds)
        {
            color = c;
        }
        
        public Object getValue2()
        {
            // Whole-color mode returns the Color. Channel modes return the spinner's Integer.
            return modeCombo.getSelectedIndex() == 0 ? color : valueSpinner.getValue();
        }
        
        private JComboBox modeCombo;
        private ColorSwatchButton colorChooser;
        private JSpinner valueSpinner;
        private JPanel cards;
        private Color color;
        private CardLayout cardLayout;
        
        /**
         * Forcing index 0 puts every newly loaded value back into whole-color mode. The value must
         * be a Color or null.
         */
        public void setValue(Object value)
        {
            color = (Color)value;
            modeCombo.setSelectedIndex(0);
        }
        
        public ColorOrSpinnerPanel()
        {
            super(new BorderLayout(0, 10));
            Vector vector = new Vector();
            vector.add(MenuLabels.values[4]);
            vector.add(MenuLabels.values[5]);
            vector.add(MenuLabels.values[6]);
            vector.add(MenuLabels.values[7]);
            modeCombo = new JComboBox(vector);
            modeCombo.addItemListener(this);
            colorChooser = new ColorSwatchButton(this);
            // Starts at 255 within 0 to 255, the range of one color channel.
            valueSpinner = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));
            cards = new JPanel(cardLayout = new CardLayout());
            // The card names CB and SPIN must match the names itemStateChanged shows.
            cards.add(colorChooser, "CB");
            cards.add(valueSpinner, "SPIN");
            super.add(modeCombo, "Center");
            super.add(cards, "East");
        }

        final OptionEditorDialog outer = OptionEditorDialog.this;

    }

    
    /**
     * Reports its checked state as a Boolean.
     */
    private class CheckBoxValueEditor extends JCheckBox
        implements ValueProvider
    {

        private CheckBoxValueEditor()
        {
        }

        public Object getValue2()
        {
            return new Boolean(isSelected());
        }

        public CheckBoxValueEditor(SyntheticTag tag)
        {
            this();
        }

            final OptionEditorDialog outer = OptionEditorDialog.this;

    }

    
    /**
     * Reports the selected index as a Byte, which is -1 when nothing is selected. valueChanged
     * loads the stored byte back as the index.
     */
    private class ComboValueEditor extends JComboBox
        implements ValueProvider
    {

        private ComboValueEditor()
        {
        }

        public Object getValue2()
        {
            return new Byte((byte)getSelectedIndex());
        }

        public ComboValueEditor(SyntheticTag tag)
        {
            this();
        }

            final OptionEditorDialog outer = OptionEditorDialog.this;

    }

    
    /**
     * Reports the value of the shared numeric model.
     */
    private class SpinnerValueEditor extends JSpinner
        implements ValueProvider
    {

        public Object getValue2()
        {
            return getValue();
        }
        
        public SpinnerValueEditor(SpinnerModel model)
        {
            super(model);
        }

            final OptionEditorDialog outer = OptionEditorDialog.this;

    }

    
    /**
     * Reports the field's text as the row value.
     */
    private class TextValueEditor extends JTextField
        implements ValueProvider
    {

        private TextValueEditor()
        {
        }

        public Object getValue2()
        {
            return getText();
        }

        public TextValueEditor(SyntheticTag tag)
        {
            this();
        }

            final OptionEditorDialog outer = OptionEditorDialog.this;

    }

}
