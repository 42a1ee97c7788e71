/*
 * A modal dialog that edits one ScriptArrayInfo for a CellEditor2. loadSettings binds the settings
 * object and copies its fields into the controls. It also hides the mode controls when the enabled
 * flag is set. From then on, each check box, radio button and spinner writes its field into that
 * same object as soon as it changes, so the dialog has no cancel or undo. The "CLOSE" command
 * hides the dialog and then calls stopCellEditing on the editor. updateEnabledState decides which
 * group of controls is active, based on the mode (type) and the two flags for each group.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OptionsDialog3 extends JDialog implements ActionListener, ChangeListener {
    
    /**
     * Both constructors make a modal dialog with the same title; they differ only in the owner
     * window type. The editor is stored before initComponents, so it is set by the time any
     * handler can run.
     */
    public OptionsDialog3(CellEditor2 newCellEditor, Frame parent) {
        super(parent, StringResources.values[37], true);
        cellEditor = newCellEditor;
        initComponents();
    }
    
    public OptionsDialog3(CellEditor2 newCellEditor, Dialog parent) {
        super(parent, StringResources.values[37], true);
        cellEditor = newCellEditor;
        initComponents();
    }
    
    /**
     * Creates the controls and registers this dialog as their listener before any settings are
     * bound. loadSettings must therefore run before the dialog is shown, because every handler
     * writes into settings.
     */
    private void initComponents() {
        mainCheckBox = new JCheckBox(StringResources.values[28]);
        secondaryCheckA = new JCheckBox(StringResources.values[33] + " (" + StringResources.values[36] + ")");
        secondaryCheckB = new JCheckBox(StringResources.values[34] + " (" + StringResources.values[36] + ")");
        tertiaryCheckA = new JCheckBox(StringResources.values[33] + " (" + StringResources.values[35] + ")");
        tertiaryCheckB = new JCheckBox(StringResources.values[34] + " (" + StringResources.values[35] + ")");
        mainCheckBox.addActionListener(this);
        secondaryCheckA.addActionListener(this);
        secondaryCheckB.addActionListener(this);
        tertiaryCheckA.addActionListener(this);
        tertiaryCheckB.addActionListener(this);
        modeRadio0 = new JRadioButton(StringResources.values[32]);
        modeRadio1 = new JRadioButton(StringResources.values[29]);
        modeRadio2 = new JRadioButton(StringResources.values[30]);
        modeRadio3 = new JRadioButton(StringResources.values[31]);
        modeRadio0.addActionListener(this);
        modeRadio1.addActionListener(this);
        modeRadio2.addActionListener(this);
        modeRadio3.addActionListener(this);
        // Makes the four mode radios mutually exclusive. Their order here maps to types 0 to 3 in
        // loadSettings and actionPerformed.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(modeRadio0);
        buttonGroup.add(modeRadio1);
        buttonGroup.add(modeRadio2);
        buttonGroup.add(modeRadio3);
        // Each model starts at 0 with minimum 0, maximum Integer.MAX_VALUE and step 1. A spinner
        // can therefore never hold a negative value, and its value is always an Integer, which the
        // int cast in stateChanged relies on.
        valueSpinnerA = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        valueSpinnerB = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        valueSpinnerC = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        valueSpinnerD = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        valueSpinnerA.addChangeListener(this);
        valueSpinnerB.addChangeListener(this);
        valueSpinnerC.addChangeListener(this);
        valueSpinnerD.addChangeListener(this);
        // modeRadio1 is given to the first bordered group, and the two locked/hidden check boxes
        // and their spinners go into its inner grid. modeRadio2 and the readOnly/expanded pair
        // form the second group in the same way.
        groupPanelA = new BorderedPanel(modeRadio1);
        groupPanelA.innerPanel.setLayout(new GridBagLayout());
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0);
        groupPanelA.innerPanel.add(secondaryCheckA, AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0);
        groupPanelA.innerPanel.add(valueSpinnerA, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0);
        groupPanelA.innerPanel.add(secondaryCheckB, AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0);
        groupPanelA.innerPanel.add(valueSpinnerB, AppSettings2.helper);
        groupPanelB = new BorderedPanel(modeRadio2);
        groupPanelB.innerPanel.setLayout(new GridBagLayout());
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0);
        groupPanelB.innerPanel.add(tertiaryCheckA, AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0);
        groupPanelB.innerPanel.add(valueSpinnerC, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0);
        groupPanelB.innerPanel.add(tertiaryCheckB, AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0);
        groupPanelB.innerPanel.add(valueSpinnerD, AppSettings2.helper);
        // The dialog is passed as this panel's listener. The "CLOSE" branch of actionPerformed is
        // the only path that ends the editing.
        okButton = new DialogButtonPanel(StringResources.values[9], this, true);
        JPanel contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 5, 0), 0, 0);
        contentPanel.add(mainCheckBox, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0);
        contentPanel.add(modeRadio0, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 3, 1, 1, 1.0, 1.0, 17, 1, new Insets(0, 0, 0, 0), 0, 0);
        contentPanel.add(groupPanelA, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 4, 1, 1, 1.0, 1.0, 17, 1, new Insets(0, 0, 0, 0), 0, 0);
        contentPanel.add(groupPanelB, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 5, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0);
        contentPanel.add(modeRadio3, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 6, 1, 1, 1.0, 0.0, 13, 2, new Insets(10, 0, 0, 0), 0, 0);
        contentPanel.add(okButton, AppSettings2.helper);
        setContentPane(contentPanel);
        // The fixed 250x300 size suits the case where the mode controls are shown. HIDE_ON_CLOSE
        // keeps the instance alive so it can be loaded again.
        setSize(250, 300);
        setResizable(false);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setLocationRelativeTo(AppSettings2.mainWindow);
    }
    
    /**
     * If settings.enabled is true, only the main check box is shown, and pack shrinks the dialog
     * to fit it. Otherwise every field is copied in, the radio for settings.type is selected,
     * enabling is recomputed, and the size is set back to 250x300 in case an earlier pack shrank
     * it. setSelected fires no ActionEvent, but each spinner setValue fires stateChanged, which
     * writes the same value back into settings.
     */
    public void loadSettings(ScriptArrayInfo scriptArrayInfo) {
        settings = scriptArrayInfo;
        boolean showModes = !settings.enabled;
        modeRadio0.setVisible(showModes);
        groupPanelA.setVisible(showModes);
        groupPanelB.setVisible(showModes);
        modeRadio3.setVisible(showModes);
        mainCheckBox.setSelected(settings.selected);
        if (showModes) {
            secondaryCheckA.setSelected(settings.locked);
            secondaryCheckB.setSelected(settings.hidden);
            valueSpinnerA.setValue(new Integer(settings.width));
            valueSpinnerB.setValue(new Integer(settings.height));
            tertiaryCheckA.setSelected(settings.readOnly);
            tertiaryCheckB.setSelected(settings.expanded);
            valueSpinnerC.setValue(new Integer(settings.depth));
            valueSpinnerD.setValue(new Integer(settings.offset));
            // A type outside 0 to 3 selects no radio, so the group's earlier choice stays on
            // screen. updateEnabledState then disables both groups, because they react only to
            // types 1 and 2.
            switch (settings.type) {
                case 0 -> modeRadio0.setSelected(true);
                case 1 -> modeRadio1.setSelected(true);
                case 2 -> modeRadio2.setSelected(true);
                case 3 -> modeRadio3.setSelected(true);
            }
            updateEnabledState();
            setSize(250, 300);
            
        } else
            pack();
    }
    
    /**
     * Applies every event to settings at once. After each change except the main check box, it
     * recomputes enabling, because the type and the four flags are what control which other
     * controls can be used.
     */
    public void actionPerformed(ActionEvent actionevent) {
        if (actionevent.getActionCommand().equals("CLOSE")) {
            setVisible(false);
            cellEditor.stopCellEditing();
            
        } else if (actionevent.getSource().equals(mainCheckBox))
            settings.selected = mainCheckBox.isSelected();
        else {
            // Example: with type 1, ticking secondaryCheckA sets locked to true, and the
            // updateEnabledState call below then enables valueSpinnerA.
            if (actionevent.getSource().equals(secondaryCheckA))
                settings.locked = secondaryCheckA.isSelected();
            else if (actionevent.getSource().equals(secondaryCheckB))
                settings.hidden = secondaryCheckB.isSelected();
            else if (actionevent.getSource().equals(tertiaryCheckA))
                settings.readOnly = tertiaryCheckA.isSelected();
            else if (actionevent.getSource().equals(tertiaryCheckB))
                settings.expanded = tertiaryCheckB.isSelected();
            else if (actionevent.getSource().equals(modeRadio0))
                settings.type = 0;
            else if (actionevent.getSource().equals(modeRadio1))
                settings.type = 1;
            else if (actionevent.getSource().equals(modeRadio2))
                settings.type = 2;
            else if (actionevent.getSource().equals(modeRadio3))
                settings.type = 3;
            updateEnabledState();
        }
    }
    
    public void stateChanged(ChangeEvent changeevent) {
        // Reads the value before checking the source. This only works because every registered
        // spinner uses an int model, so getValue returns an Integer that unboxes.
        int value = (int) ((JSpinner) changeevent.getSource()).getValue();
        if (changeevent.getSource().equals(valueSpinnerA))
            settings.width = value;
        else if (changeevent.getSource().equals(valueSpinnerB))
            settings.height = value;
        else if (changeevent.getSource().equals(valueSpinnerC))
            settings.depth = value;
        else if (changeevent.getSource().equals(valueSpinnerD))
            settings.offset = value;
    }
    
    /**
     * The check boxes of a group are enabled only when that group's mode is selected. Each spinner
     * also needs its own flag. Example: type 1 with locked false and hidden true enables both
     * first-group check boxes and valueSpinnerB, but not valueSpinnerA. All second-group controls
     * stay disabled.
     */
    private void updateEnabledState() {
        boolean firstGroup = settings.type == 1;
        boolean secondGroup = settings.type == 2;
        secondaryCheckA.setEnabled(firstGroup);
        secondaryCheckB.setEnabled(firstGroup);
        valueSpinnerA.setEnabled(firstGroup ? settings.locked : false);
        valueSpinnerB.setEnabled(firstGroup ? settings.hidden : false);
        tertiaryCheckA.setEnabled(secondGroup);
        tertiaryCheckB.setEnabled(secondGroup);
        valueSpinnerC.setEnabled(secondGroup ? settings.readOnly : false);
        valueSpinnerD.setEnabled(secondGroup ? settings.expanded : false);
    }
    
    private JCheckBox mainCheckBox;
    private JCheckBox secondaryCheckA;
    private JCheckBox secondaryCheckB;
    private JCheckBox tertiaryCheckA;
    private JCheckBox tertiaryCheckB;
    private JRadioButton modeRadio0;
    private JRadioButton modeRadio1;
    private JRadioButton modeRadio2;
    private JRadioButton modeRadio3;
    private JSpinner valueSpinnerA;
    private JSpinner valueSpinnerB;
    private JSpinner valueSpinnerC;
    private JSpinner valueSpinnerD;
    private BorderedPanel groupPanelA;
    private BorderedPanel groupPanelB;
    private DialogButtonPanel okButton;
    private CellEditor2 cellEditor;
    /**
     * Bound by loadSettings and changed in place by every handler, so the caller sees each edit in
     * its own object without a separate commit step.
     */
    private ScriptArrayInfo settings;
}
