/*
 * A one-row toolbar that edits the text style properties of a bound PropertyBag: font, size,
 * colour, bold, italic, underline and alignment. It also offers a distribute toggle and a button
 * that saves the model's formatted text to a file. bindModel enables each control group only when
 * the model holds the matching key, and loads the current values while suppressEvents is false.
 * User actions then go through stateChanged, handle or actionPerformed, which write the new value
 * into the model and call syncBounds where the layout may change, then refresh. The style controls
 * stay disabled until bindModel enables them.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TextStylePanel extends JPanel
    implements ActionListener, Callback2, ChangeListener, IdConstants
{
    private ImageButton saveButton;
    private IconToggleButton boldButton;
    private IconToggleButton italicButton;
    private IconToggleButton underlineButton;
    private IconToggleButton alignLeftButton;
    private IconToggleButton alignCenterButton;
    private IconToggleButton alignRightButton;
    /**
     * The four alignment buttons are kept mutually exclusive by hand in actionPerformed. Their
     * model codes are left 0, right 1, center 2 and trailing 3.
     */
    private IconToggleButton alignTrailingButton;

    /**
     * Its only action asks the owner to commit. Its state is set from outside through
     * setDistributeSelected and read through isDistributeSelected.
     */
    private IconToggleButton distributeButton;

    private PipettePanel colorButton;
    private JComboBox fontCombo;
    private JSpinner sizeSpinner;

    /**
     * When false, every handler returns at once. It is cleared while the panel sets its own
     * controls, so those changes are not written back into the model, and is set true again
     * afterwards.
     */
    private boolean suppressEvents = true;

    /**
     * The style properties being edited. It is null until bindModel and is replaced by each
     * bindModel call.
     */
    private PropertyBag model;
    private EditorDialog owner;

    /**
     * Created on the first save and then kept, so later saves open in the last directory used.
     */
    private JFileChooser fileChooser = null;

    public TextStylePanel(EditorDialog owner)
    {
        super(new GridBagLayout());
        setOpaque(false);
        setBorder(AppSettings2.etchedBorder());
        this.owner = owner;

        saveButton = new ImageButton("save.gif", this);
        fontCombo = new FontComboBox();
        fontCombo.addActionListener(this);
        fontCombo.addActionListener(this);
        // The style controls start disabled, and bindModel enables them according to the keys the
        // bound model holds.
        fontCombo.setEnabled(false);
        // The size starts at 12 and ranges from 1 to 1000 in steps of 1.
        sizeSpinner = new JSpinner(new SpinnerNumberModel(12, 1, 1000, 1));
        sizeSpinner.setPreferredSize(new Dimension(40, 14));
        sizeSpinner.setBorder(BorderFactory.createEmptyBorder());
        sizeSpinner.getEditor().setBorder(
            BorderFactory.createLineBorder(UIManager
                .getColor("controlShadow"), 1));
        sizeSpinner.addChangeListener(this);
        sizeSpinner.setEnabled(false);
        colorButton = new PipettePanel(this);
        colorButton.setEnabled(false);

        // The tooltips come from LabelTable.labels entries 3 to 9 in button order, and the row
        // labels below come from entries 0 to 2.
        boldButton = new IconToggleButton("bold.gif", this);
        boldButton.setToolTipText(LabelTable.labels[3]);
        boldButton.setEnabled(false);
        italicButton = new IconToggleButton("italic.gif", this);
        italicButton.setToolTipText(LabelTable.labels[4]);
        italicButton.setEnabled(false);
        underlineButton = new IconToggleButton("underline.gif", this);
        underlineButton.setToolTipText(LabelTable.labels[5]);
        underlineButton.setEnabled(false);

        alignLeftButton = new IconToggleButton("align_left.gif", this);
        alignLeftButton.setToolTipText(LabelTable.labels[6]);
        // Left is the alignment shown before any model is bound.
        alignLeftButton.setSelected(true);
        alignLeftButton.setEnabled(false);
        alignCenterButton = new IconToggleButton("align_center.gif", this);
        alignCenterButton.setToolTipText(LabelTable.labels[7]);
        alignCenterButton.setEnabled(false);
        alignRightButton = new IconToggleButton("align_right.gif", this);
        alignRightButton.setToolTipText(LabelTable.labels[8]);
        alignRightButton.setEnabled(false);
        alignTrailingButton = new IconToggleButton(
            "align_trailing.gif", this);
        alignTrailingButton.setToolTipText(LabelTable.labels[9]);
        alignTrailingButton.setEnabled(false);

        JLabel fontLabel = new JLabel(LabelTable.labels[0]);
        fontLabel.setIcon(Globals.imageLoader.getIcon("font.gif"));
        JLabel sizeLabel = new JLabel(LabelTable.labels[1]);
        sizeLabel.setIcon(Globals.imageLoader.getIcon("fontsize.gif"));
        JLabel colorLabel = new JLabel(LabelTable.labels[2]);
        colorLabel.setIcon(Globals.imageLoader.getIcon("fontcolor.gif"));

        distributeButton = new IconToggleButton(
            "distribute_objectheight.gif", this);
        distributeButton.setToolTipText(Labels.labels[10]);

        JComponent glue = new JPanel();
        glue.setOpaque(false);

        // Every control sits in row 1, in its own column from 1 to 13. AppSettings2.helper is one
        // shared constraints object. GridBagLayout copies the constraints when a component is
        // added, so reconfiguring the object for the next control leaves earlier ones unchanged.
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0D, 0.0D,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 10), 0, 0);
        add(saveButton, AppSettings2.helper);

        AppSettings2.helper.setConstraints(2, 1, 1, 1, 0.0D, 0.0D,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 1), 0, 0);
        add(fontCombo, AppSettings2.helper);
        // A left inset of 5 starts a new group (size, styles, alignment, colour), an inset of 1
        // separates members within a group, and 15 sets off the distribute button.
        AppSettings2.helper.setConstraints(3, 1, 1, 1, 0.0D, 0.0D,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 1), 0, 0);
        add(sizeSpinner, AppSettings2.helper);
        AppSettings2.helper.setConstraints(4, 1, 1, 1, 0.0D, 0.0D,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 1), 0, 0);
        add(boldButton, AppSettings2.helper);

        AppSettings2.helper.setConstraints(5, 1, 1, 1, 0.0D, 0.0D,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 1), 0, 0);
        add(italicButton, AppSettings2.helper);

        AppSettings2.helper.setConstraints(6, 1, 1, 1, 0.0D, 0.0D,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 1), 0, 0);
        add(underlineButton, AppSettings2.helper);

        AppSettings2.helper.setConstraints(7, 1, 1, 1, 0.0D, 0.0D,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 1), 0, 0);
        add(alignLeftButton, AppSettings2.helper);
        AppSettings2.helper.setConstraints(8, 1, 1, 1, 0.0D, 0.0D,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 1), 0, 0);
        add(alignCenterButton, AppSettings2.helper);
        AppSettings2.helper.setConstraints(9, 1, 1, 1, 0.0D, 0.0D,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 1), 0, 0);
        add(alignRightButton, AppSettings2.helper);
        AppSettings2.helper.setConstraints(10, 1, 1, 1, 0.0D, 0.0D,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 1), 0, 0);
        add(alignTrailingButton, AppSettings2.helper);

        AppSettings2.helper.setConstraints(11, 1, 1, 1, 0.0D, 0.0D,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 1), 0, 0);
        add(colorButton, AppSettings2.helper);

        AppSettings2.helper.setConstraints(12, 1, 1, 1, 0.0D, 0.0D,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 1), 0, 0);
        add(distributeButton, AppSettings2.helper);

        // Only the glue has horizontal weight, so it takes all extra width and keeps the controls
        // packed at the left.
        AppSettings2.helper.setConstraints(13, 1, 1, 1, 1.0D, 0.0D,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
            0);
        add(glue, AppSettings2.helper);
    }

    /**
     * changes font size
     */
    public void stateChanged(ChangeEvent ev)
    {
        if (!suppressEvents)
            return;
        JSpinner spinner = (JSpinner) ev.getSource();
        // The spinner's value object is stored as is under code32, then bounds are resynced before
        // the repaint.
        model.put(code32, spinner.getValue());
        model.syncBounds();
        model.refresh();
    }

    public void handle(PipettePanel pipette)
    {
        if (!suppressEvents)
            return;
        // Rebuilding the colour from getRGB drops the alpha, because Color(int) makes an opaque
        // colour, so 0x80FF0000 becomes opaque red.
        Color c = new Color(pipette.getColor().getRGB());
        model.putColor(code36, c);
        model.refresh();
    }

    public void setDistributeSelected(boolean flag)
    {
        // The toggle is changed with the handlers muted, so no commit is triggered by it.
        suppressEvents = false;
        distributeButton.setSelected(flag);
        suppressEvents = true;
    }

    /**
     * bindModel never touches this button, so its enabled state is controlled only here.
     */
    public void setDistributeEnabled(boolean flag)
    {
        distributeButton.setEnabled(flag);
    }

    public boolean isDistributeSelected()
    {
        return distributeButton.isSelected();
    }

    public void actionPerformed(ActionEvent ev)
    {
        if (!suppressEvents)
            return;
        // Handlers are dispatched by comparing the event source with each control in turn.
        if (ev.getSource().equals(distributeButton))
        {
            // The distribute toggle writes nothing to the model and only asks the owner to commit.
            owner.commitChanges();
        }
        else if (ev.getSource().equals(boldButton))
        {
            IconToggleButton button = (IconToggleButton) ev.getSource();
            // Bold and italic write the toggle's new state and resync bounds, while underline
            // below writes its state and refreshes only.
            model.putBoolean(code33, button.isSelected());
            model.syncBounds();
            model.refresh();
        }
        else if (ev.getSource().equals(italicButton))
        {
            IconToggleButton button = (IconToggleButton) ev.getSource();
            model.putBoolean(code34, button.isSelected());
            model.syncBounds();
            model.refresh();
        }
        else if (ev.getSource().equals(underlineButton))
        {
            IconToggleButton button = (IconToggleButton) ev.getSource();
            model.putBoolean(code35, button.isSelected());
            model.refresh();
        }
        else if (ev.getSource().equals(alignLeftButton))
        {
            // With the handlers muted, the clicked button is forced on and the other three off, so
            // exactly one alignment stays selected.
            suppressEvents = false;
            alignLeftButton.setSelected(true);
            alignCenterButton.setSelected(false);
            alignRightButton.setSelected(false);
            alignTrailingButton.setSelected(false);
            suppressEvents = true;
            model.putByte(code37, (byte) 0);
            model.syncBounds();
            model.refresh();
        }
        else if (ev.getSource().equals(alignCenterButton))
        {
            suppressEvents = false;
            alignLeftButton.setSelected(false);
            alignCenterButton.setSelected(true);
            alignRightButton.setSelected(false);
            alignTrailingButton.setSelected(false);
            suppressEvents = true;
            model.putByte(code37, (byte) 2);
            model.syncBounds();
            model.refresh();
        }
        else if (ev.getSource().equals(alignRightButton))
        {
            suppressEvents = false;
            alignLeftButton.setSelected(false);
            alignCenterButton.setSelected(false);
            alignRightButton.setSelected(true);
            alignTrailingButton.setSelected(false);
            suppressEvents = true;
            // Right is stored as 1 and center as 2, so the byte values do not follow the order of
            // the buttons.
            model.putByte(code37, (byte) 1);
            model.syncBounds();
            model.refresh();
        }
        else if (ev.getSource().equals(alignTrailingButton))
        {
            suppressEvents = false;
            alignLeftButton.setSelected(false);
            alignCenterButton.setSelected(false);
            alignRightButton.setSelected(false);
            alignTrailingButton.setSelected(true);
            suppressEvents = true;
            model.putByte(code37, (byte) 3);
            model.syncBounds();
            model.refresh();
        }
        else if (ev.getSource().equals(fontCombo))
        {
            JComboBox combo = (JComboBox) ev.getSource();
            if (model != null)
            {
                // Only the chosen Font's name string is stored under code31.
                model.put(code31, ((Font) combo.getSelectedItem())
                    .getName());
                model.syncBounds();
                model.refresh();
            }
        }
        else if (ev.getSource().equals(saveButton))
        {
            // write the model's formatted content to the chosen file
            if (fileChooser == null)
            {
                fileChooser = new JFileChooser();
            }
            // The dialog is parented to the owner, and any result other than approve leaves
            // everything untouched.
            int returnVal = fileChooser.showSaveDialog(owner);
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                File selected = fileChooser.getSelectedFile();
                try
                {
                    boolean flag = true;
                    if (selected != null)
                    {
                        if (selected.exists())
                        {
                            // Only an explicit OK lets the overwrite go ahead. Closing the dialog
                            // any other way stops the write.
                            if (JOptionPane
                                .showConfirmDialog(AppSettings2.mainWindow,
                                    DemoNotice.messages[3].replaceAll(
                                        "#", selected.getName()),
                                    DemoNotice.titles[3],
                                    JOptionPane.OK_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION)
                            {
                                flag = false;
                            }
                        }
                    }
                    else
                    {
                        // The chooser approved without a file, so nothing is written.
                        flag = false;
                    }
                    if (flag)
                    {
                        // Writes the text from getFormat(code83). Any failure is printed and shown
                        // to the user.
                        String text = model.getFormat(code83).toString();
                        // FileWriter uses the platform default encoding and replaces any existing
                        // content of the file.
                        PrintWriter out = new PrintWriter(new FileWriter(
                            selected));
                        out.write(text);
                        out.close();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(AppSettings2.mainWindow, ex.toString(),
                        UIManager.getString("OptionPane.messageDialogTitle"),
                        JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    public void bindModel(PropertyBag model)
    {
        // All three groups start active and are switched off for each missing key. code31 governs
        // font, size, colour, bold and italic, code35 governs underline, and code37 governs
        // alignment. A null model disables all three.
        boolean activeFont = true, activeAlignment = true, activeStyle = true;
        this.model = model;
        if (model != null)
        {
            if (!model.containsKey(code31))
                activeFont = false;
            if (!model.containsKey(code37))
                activeAlignment = false;
            if (!model.containsKey(code35))
                activeStyle = false;
        }
        else
            activeFont = activeAlignment = activeStyle = false;
        // Handlers stay muted from here to the end, so the selections and values set below do not
        // flow straight back into the model.
        suppressEvents = false;
        fontCombo.setEnabled(activeFont);
        sizeSpinner.setEnabled(activeFont);
        colorButton.setEnabled(activeFont);
        boldButton.setEnabled(activeFont);
        italicButton.setEnabled(activeFont);
        if (activeFont)
        {
            // The stored name is matched case-insensitively against the Font items. With no match,
            // index stays -1 and the combo shows no selection.
            int index = -1;
            String selected = model.getString(code31);
            for (int i = 0; i < fontCombo.getModel().getSize(); i++)
            {
                Object item = fontCombo.getModel().getElementAt(i);
                if (item instanceof Font
                    && ((Font) item).getName().equalsIgnoreCase(selected))
                {
                    index = i;
                    break;
                }
            }
            fontCombo.setSelectedIndex(index);
            // The code32 value is passed through as stored, so it must be a number the spinner
            // model accepts, or setValue throws.
            sizeSpinner.setValue(model.get(code32));
            colorButton.setColor(model.getColor(code36));
            boldButton.setSelected(model.getBoolean(code33));
            italicButton.setSelected(model.getBoolean(code34));
        }
        underlineButton.setEnabled(activeStyle);
        if (activeStyle)
        {
            underlineButton.setSelected(model.getBoolean(code35));
        }
        alignLeftButton.setEnabled(activeAlignment);
        alignCenterButton.setEnabled(activeAlignment);
        alignRightButton.setEnabled(activeAlignment);
        alignTrailingButton.setEnabled(activeAlignment);
        if (activeAlignment)
        {
            // The alignment byte is decoded with the same mapping actionPerformed writes: 0 left,
            // 1 right, 2 center, 3 trailing. Any other value leaves all four buttons off.
            byte type = model.getByte(code37);
            alignLeftButton.setSelected(type == 0);
            alignCenterButton.setSelected(type == 2);
            alignRightButton.setSelected(type == 1);
            alignTrailingButton
                .setSelected(type == 3);
        }
        // This is re-enabled last, so later user actions reach the model again.
        suppressEvents = true;
    }

    public void refresh()
    {
        // Rebinding the current model makes the controls pick up values changed elsewhere. The
        // owner is then asked to scroll to the caret.
        bindModel(model);
        owner.scrollToCaret();
    }
}
