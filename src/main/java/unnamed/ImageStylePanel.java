/*
 * Keeps two copies of the same text-styling controls, one laid out in this component and one in a
 * separate single-row panel, and applies every user change to each object in the current
 * selection. Each font, size, bold, italic, underline, alignment and colour change arrives through
 * actionPerformed, stateChanged or handle, writes one keyed setting on every target, and then
 * calls syncControls so the twin control in the other pane shows the same state. setTargets is the
 * only entry that loads a new selection: it decides which groups of controls are enabled and reads
 * their values from the source object. The updatesEnabled flag is shared by all these paths, so
 * programmatic changes made while it is false are never written back to the targets.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel of font, style and alignment controls for the selected objects.
 */
public class ImageStylePanel extends ComponentBase
                             implements ActionListener, Callback2, ChangeListener, IdConstants {
  /**
   * Controls placed in this component's own grid; each has a twin among the panel buttons below,
   * and both twins are kept in the same state.
   */
  private IconToggleButton boldToolButton,
                           italicToolButton,
                           underlineToolButton,
                           alignLeftToolButton,
                           alignCenterToolButton,
                           alignRightToolButton,
                           alignTrailingToolButton;                          // controls for the main pane
  /**
   * Twins of the tool buttons, placed in the row returned by getPanel; they report to the same
   * listener methods as the tool buttons.
   */
  private IconToggleButton boldPanelButton,
                           italicPanelButton,
                           underlinePanelButton,
                           alignLeftPanelButton,
                           alignCenterPanelButton,
                           alignRightPanelButton,
                           alignTrailingPanelButton;                         // controls for the side panel
  /**
   * Colour pickers for the two panes; a change in either reaches handle, which writes the colour
   * to every target.
   */
  private PipettePanel foregroundColorToolButton, foregroundColorPanelButton;
  private FontComboBox fontNameToolCombo, fontNamePanelCombo;
  private JSpinner fontSizeToolSpinner, fontSizePanelSpinner;
  /**
   * Guard shared by every listener. It is cleared while the code itself sets control values, so
   * Swing events caused by those calls, such as the change event from JSpinner.setValue or the
   * action event from JComboBox.setSelectedIndex, do not write settings back to the targets or
   * start another sync.
   */
  private boolean updatesEnabled = true;
  /**
   * Current selection whose settings every control edits; filled by setTargets and read back by
   * refresh.
   */
  private ItemList targets;
  /**
   * Second row of controls; it is built here but not added to this component, so the caller places
   * it through getPanel.
   */
  private JPanel panel;

  /**
   * Builds both sets of controls disabled, so nothing can be edited until setTargets finds a
   * selection that supports them.
   */
  public ImageStylePanel() {
    super((byte) 7);
    setBorder(AppSettings2.etchedBorder());

    fontNameToolCombo = new FontComboBox();
    fontNameToolCombo.addActionListener(this);
    fontNameToolCombo.addActionListener(this);
    fontNameToolCombo.setEnabled(false);
    fontNamePanelCombo = new FontComboBox();
    fontNamePanelCombo.addActionListener(this);
    fontNamePanelCombo.addActionListener(this);
    fontNamePanelCombo.setEnabled(false);
    // The size model starts at 12 and accepts whole values from 1 to 1000 in steps of 1; the other
    // pane uses an identical model, so syncControls can copy values between them unchanged.
    fontSizeToolSpinner = new JSpinner(new SpinnerNumberModel(12, 1, 1000, 1));
    fontSizeToolSpinner.setPreferredSize(new Dimension(40, 14));
    fontSizeToolSpinner.setBorder(BorderFactory.createEmptyBorder());
    fontSizeToolSpinner.getEditor().setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow"), 1));
    fontSizeToolSpinner.addChangeListener(this);
    fontSizeToolSpinner.setEnabled(false);
    fontSizePanelSpinner = new JSpinner(new SpinnerNumberModel(12, 1, 1000, 1));
    fontSizePanelSpinner.setPreferredSize(new Dimension(40, 14));
    fontSizePanelSpinner.setBorder(BorderFactory.createEmptyBorder());
    fontSizePanelSpinner.getEditor().setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow"), 1));
    fontSizePanelSpinner.addChangeListener(this);
    fontSizePanelSpinner.setEnabled(false);
    foregroundColorToolButton = new PipettePanel(this);
    foregroundColorToolButton.setEnabled(false);
    foregroundColorPanelButton = new PipettePanel(this);
    foregroundColorPanelButton.setEnabled(false);
    boldToolButton = new IconToggleButton("bold.gif", this);
    boldToolButton.setToolTipText(LabelTable.labels[3]);
    boldToolButton.setEnabled(false);
    italicToolButton = new IconToggleButton("italic.gif", this);
    italicToolButton.setToolTipText(LabelTable.labels[4]);
    italicToolButton.setEnabled(false);
    underlineToolButton = new IconToggleButton("underline.gif", this);
    underlineToolButton.setToolTipText(LabelTable.labels[5]);
    underlineToolButton.setEnabled(false);
    boldPanelButton = new IconToggleButton("bold.gif", this);
    boldPanelButton.setToolTipText(LabelTable.labels[3]);
    boldPanelButton.setEnabled(false);
    italicPanelButton = new IconToggleButton("italic.gif", this);
    italicPanelButton.setToolTipText(LabelTable.labels[4]);
    italicPanelButton.setEnabled(false);
    underlinePanelButton = new IconToggleButton("underline.gif", this);
    underlinePanelButton.setToolTipText(LabelTable.labels[5]);
    underlinePanelButton.setEnabled(false);
    alignLeftToolButton = new IconToggleButton("align_left.gif", this);
    alignLeftToolButton.setToolTipText(LabelTable.labels[6]);
    // Both panes start with left alignment selected, the same state setTargets shows for a stored
    // alignment value of 0.
    alignLeftToolButton.setSelected(true);
    alignLeftToolButton.setEnabled(false);
    alignCenterToolButton = new IconToggleButton("align_center.gif", this);
    alignCenterToolButton.setToolTipText(LabelTable.labels[7]);
    alignCenterToolButton.setEnabled(false);
    alignRightToolButton = new IconToggleButton("align_right.gif", this);
    alignRightToolButton.setToolTipText(LabelTable.labels[8]);
    alignRightToolButton.setEnabled(false);
    alignTrailingToolButton = new IconToggleButton("align_trailing.gif", this);
    alignTrailingToolButton.setToolTipText(LabelTable.labels[9]);
    alignTrailingToolButton.setEnabled(false);
    alignLeftPanelButton = new IconToggleButton("align_left.gif", this);
    alignLeftPanelButton.setToolTipText(LabelTable.labels[6]);
    alignLeftPanelButton.setSelected(true);
    alignLeftPanelButton.setEnabled(false);
    alignCenterPanelButton = new IconToggleButton("align_center.gif", this);
    alignCenterPanelButton.setToolTipText(LabelTable.labels[7]);
    alignCenterPanelButton.setEnabled(false);
    alignRightPanelButton = new IconToggleButton("align_right.gif", this);
    alignRightPanelButton.setToolTipText(LabelTable.labels[8]);
    alignRightPanelButton.setEnabled(false);
    alignTrailingPanelButton = new IconToggleButton("align_trailing.gif", this);
    alignTrailingPanelButton.setToolTipText(LabelTable.labels[9]);
    alignTrailingPanelButton.setEnabled(false);
    JLabel panesFontLabel = new JLabel(LabelTable.labels[0]);
    panesFontLabel.setIcon(Globals.imageLoader.getIcon("font.gif"));
    JLabel panesFontSizeLabel = new JLabel(LabelTable.labels[1]);
    panesFontSizeLabel.setIcon(Globals.imageLoader.getIcon("fontsize.gif"));
    JLabel panesFontColorLabel = new JLabel(LabelTable.labels[2]);
    panesFontColorLabel.setIcon(Globals.imageLoader.getIcon("fontcolor.gif"));

    // compose the main pane
    setLayout(new GridBagLayout());
    // The shared helper constraints are reset before every add, so each component gets its own
    // grid cell; moving an add above its setConstraints call would place that component with the
    // previous component's constraints.
    AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    add(panesFontLabel, AppSettings2.helper);
    // The font combo spans five columns, 2 to 6, so it lines up with the size, style and alignment
    // controls in the rows below.
    AppSettings2.helper.setConstraints(2, 1, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    add(fontNameToolCombo, AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    add(panesFontSizeLabel, AppSettings2.helper);
    // The size spinner spans columns 2 and 3, and its right inset of 10 leaves a gap before the
    // bold, italic and underline buttons in columns 4 to 6.
    AppSettings2.helper.setConstraints(2, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 10), 0, 0);
    add(fontSizeToolSpinner, AppSettings2.helper);
    AppSettings2.helper.setConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    add(boldToolButton, AppSettings2.helper);
    AppSettings2.helper.setConstraints(5, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    add(italicToolButton, AppSettings2.helper);
    AppSettings2.helper.setConstraints(6, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    add(underlineToolButton, AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    add(panesFontColorLabel, AppSettings2.helper);
    AppSettings2.helper.setConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 10), 0, 0);
    add(foregroundColorToolButton, AppSettings2.helper);
    AppSettings2.helper.setConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    add(alignLeftToolButton, AppSettings2.helper);
    AppSettings2.helper.setConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    add(alignCenterToolButton, AppSettings2.helper);
    AppSettings2.helper.setConstraints(5, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    add(alignRightToolButton, AppSettings2.helper);
    AppSettings2.helper.setConstraints(6, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    add(alignTrailingToolButton, AppSettings2.helper);
    // Invisible filler in column 7 with a horizontal weight of 1; it takes up all spare width, so
    // the controls stay packed at the left.
    AppSettings2.helper.setConstraints(7, 1, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
    add(new JPanel(), AppSettings2.helper);
    // Filler in row 4 with a vertical weight of 1; it takes up spare height, so the three rows of
    // controls stay at the top.
    AppSettings2.helper.setConstraints(1, 4, 6, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0);
    add(new JPanel(), AppSettings2.helper);

    // compose the side panel
    JComponent filler = new JPanel();
    // The filler and the panel are left non-opaque so the background of whatever holds the panel
    // shows through.
    filler.setOpaque(false);
    panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    // Side-panel controls sit in one row, columns 1 to 10; a left inset of 5 rather than 1 opens a
    // gap before the size spinner, the bold button, the alignment group and the colour picker to
    // separate the groups.
    AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 1), 0, 0);
    panel.add(fontNamePanelCombo, AppSettings2.helper);
    AppSettings2.helper.setConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 1), 0, 0);
    panel.add(fontSizePanelSpinner, AppSettings2.helper);
    AppSettings2.helper.setConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 1), 0, 0);
    panel.add(boldPanelButton, AppSettings2.helper);
    AppSettings2.helper.setConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 1), 0, 0);
    panel.add(italicPanelButton, AppSettings2.helper);
    AppSettings2.helper.setConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 1), 0, 0);
    panel.add(underlinePanelButton, AppSettings2.helper);
    AppSettings2.helper.setConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 1), 0, 0);
    panel.add(alignLeftPanelButton, AppSettings2.helper);
    AppSettings2.helper.setConstraints(7, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 1), 0, 0);
    panel.add(alignCenterPanelButton, AppSettings2.helper);
    AppSettings2.helper.setConstraints(8, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 1), 0, 0);
    panel.add(alignRightPanelButton, AppSettings2.helper);
    AppSettings2.helper.setConstraints(9, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 1), 0, 0);
    panel.add(alignTrailingPanelButton, AppSettings2.helper);
    AppSettings2.helper.setConstraints(10, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 1), 0, 0);
    panel.add(foregroundColorPanelButton, AppSettings2.helper);
    // Column 11 carries the only horizontal weight in the row, so extra width goes here and the
    // controls stay on the left.
    AppSettings2.helper.setConstraints(11, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
    panel.add(filler, AppSettings2.helper);

    targets = new ItemList(10);
  }


  // ******************** panel management *****************************************

  /**
   * Returns the side panel holding the duplicate set of controls.
   */
  public Component getPanel() {
    // Hands out the same panel instance on every call; the controls in it stay wired to this
    // object's listeners.
    return panel;
  }


  // ********************* action listeners ***************************************

  /**
   * Responds to spinner events from either pane.
   */
  public void stateChanged(ChangeEvent event) {
    // Events that arrive while updatesEnabled is false come from the code's own setValue calls and
    // are ignored.
    if (updatesEnabled) {
      JSpinner spinner = (JSpinner)event.getSource();
      for (int i = 0; i < targets.size(); i++) {                                // for each selected object
        // The spinner value is written under the font-size key; bounds are synced after it, as
        // after the font, bold, italic and alignment changes, and then the target is redrawn.
        targets.getResolved(i).put(IdConstants.code32, spinner.getValue());  //   update its fontsize setting
        targets.getResolved(i).syncBounds();                                    //   sync its bounds
        targets.getResolved(i).refresh();                                       //   refresh the target itself
      }
      // Copies the new size to the spinner in the other pane; that spinner's own change event is
      // then ignored because syncControls clears updatesEnabled.
      syncControls(event.getSource());
    }
  }

  /**
   * Receives a callback from a color picker.
   */
  public void handle(PipettePanel picker) {
    if (updatesEnabled) {
      // The Color(int) constructor ignores the alpha bits of getRGB, so the stored colour is
      // always fully opaque; for example, a picker colour 0x80FF0000 is stored as opaque red.
      Color color = new Color(picker.getColor().getRGB());                           // copy the color
      for (int i = 0; i < targets.size(); i++) {                                // for each selected object
        // Unlike the size, style and alignment changes, a colour change only redraws each target
        // and does not sync its bounds.
        targets.getResolved(i).put(IdConstants.code36, color);              //   update its color setting
        targets.getResolved(i).refresh();                                       //   refresh the target itself
      }
      syncControls(picker);
    }
  }

  /**
   * Responds to user actions on the panel. These occur when clicking either
   * button or list controls.
   */
  public void actionPerformed(ActionEvent event) {
    if (updatesEnabled) {
      // Each branch matches the event source against both twins of one control, so a click in
      // either pane has the same effect on the targets.
      if ((event.getSource().equals(boldToolButton)) || (event.getSource().equals(boldPanelButton))) {    // user clicked a bold item
        // The selected state is read after the toggle, so the stored bold flag equals what the
        // button now shows.
        AbstractButton btn = (IconToggleButton)event.getSource();
        for (int i = 0; i < targets.size(); i++) {                              // for each selected object
          targets.getResolved(i).put(IdConstants.code33, btn.isSelected());       //   set its bold parameter
          targets.getResolved(i).syncBounds();                                  //   sync its bounds
          targets.getResolved(i).refresh();                                     //   refresh the target itself
        }
      }
      else if ((event.getSource().equals(italicToolButton)) || (event.getSource().equals(italicPanelButton))) {  // user clicked an italic item
        AbstractButton btn = (IconToggleButton)event.getSource();
        for (int i = 0; i < targets.size(); i++) {                              // for each selected object
          targets.getResolved(i).put(IdConstants.code34, btn.isSelected());     //   set its italic parameter
          targets.getResolved(i).syncBounds();                                  //   sync its bounds
          targets.getResolved(i).refresh();                                     //   refresh the target itself
        }
      }
      else if ((event.getSource().equals(underlineToolButton)) || (event.getSource().equals(underlinePanelButton))) {  // user clicked an underline item
        // Underline, like colour, only redraws the targets; it does not sync their bounds.
        AbstractButton btn = (IconToggleButton)event.getSource();
        for (int i = 0; i < targets.size(); i++) {                              // for each selected object
          targets.getResolved(i).put(IdConstants.code35, btn.isSelected());  //   set its underline parameter
          targets.getResolved(i).refresh();                                     //   refresh the target itself
        }
      }
      else if ((event.getSource().equals(alignLeftToolButton)) || (event.getSource().equals(alignLeftPanelButton))) {                          // user clicked a left align item
        // The four alignment buttons in each pane act as one exclusive group, kept by hand: the
        // clicked choice is selected and the other three cleared in both panes, with
        // updatesEnabled off so events from setSelected are not handled as new clicks.
        updatesEnabled = false;
        alignLeftToolButton.setSelected(true);
        alignCenterToolButton.setSelected(false);
        alignRightToolButton.setSelected(false);
        alignTrailingToolButton.setSelected(false);
        alignLeftPanelButton.setSelected(true);
        alignCenterPanelButton.setSelected(false);
        alignRightPanelButton.setSelected(false);
        alignTrailingPanelButton.setSelected(false);
        updatesEnabled = true;
        for (int i = 0; i < targets.size(); i++) {                              // for each selected object
          // Alignment values stored under this key: left 0, right 1, centre 2, trailing 3.
          // setTargets maps the same numbers back to the buttons, so the two places must change
          // together.
          targets.getResolved(i).put(IdConstants.code37, (byte) 0);          //   set its alignment parameter
          targets.getResolved(i).syncBounds();                                  //   sync its bounds
          targets.getResolved(i).refresh();                                     //   refresh the target itself
        }
      }
      else if ((event.getSource().equals(alignCenterToolButton)) || (event.getSource().equals(alignCenterPanelButton))) {                        // user clicked a center align item
        updatesEnabled = false;
        alignLeftToolButton.setSelected(false);
        alignCenterToolButton.setSelected(true);
        alignRightToolButton.setSelected(false);
        alignTrailingToolButton.setSelected(false);
        alignLeftPanelButton.setSelected(false);
        alignCenterPanelButton.setSelected(true);
        alignRightPanelButton.setSelected(false);
        alignTrailingPanelButton.setSelected(false);
        updatesEnabled = true;
        for (int i = 0; i < targets.size(); i++) {                              // for each selected object
          // Centre is stored as 2, not 1; right uses 1 below.
          targets.getResolved(i).put(IdConstants.code37, (byte) 2);          //   set its alignment parameter
          targets.getResolved(i).syncBounds();                                  //   sync its bounds
          targets.getResolved(i).refresh();                                     //   refresh the target itself
        }
      }
      else if ((event.getSource().equals(alignRightToolButton)) || (event.getSource().equals(alignRightPanelButton))) {                          // user clicked a right align item
        updatesEnabled = false;
        alignLeftToolButton.setSelected(false);
        alignCenterToolButton.setSelected(false);
        alignRightToolButton.setSelected(true);
        alignTrailingToolButton.setSelected(false);
        alignLeftPanelButton.setSelected(false);
        alignCenterPanelButton.setSelected(false);
        alignRightPanelButton.setSelected(true);
        alignTrailingPanelButton.setSelected(false);
        updatesEnabled = true;
        for (int i = 0; i < targets.size(); i++) {                              // for each selected object
          targets.getResolved(i).put(IdConstants.code37, (byte) 1);          //   set its alignment parameter
          targets.getResolved(i).syncBounds();                                  //   sync its bounds
          targets.getResolved(i).refresh();                                     //   refresh the target itself
        }
      }
      else if ((event.getSource().equals(alignTrailingToolButton)) || (event.getSource().equals(alignTrailingPanelButton))) {                      // user clicked a trailing align item
        updatesEnabled = false;
        alignLeftToolButton.setSelected(false);
        alignCenterToolButton.setSelected(false);
        alignRightToolButton.setSelected(false);
        alignTrailingToolButton.setSelected(true);
        alignLeftPanelButton.setSelected(false);
        alignCenterPanelButton.setSelected(false);
        alignRightPanelButton.setSelected(false);
        alignTrailingPanelButton.setSelected(true);
        updatesEnabled = true;
        for (int i = 0; i < targets.size(); i++) {                              // for each selected object
          targets.getResolved(i).put(IdConstants.code37, (byte) 3);          //   set its alignment parameter
          targets.getResolved(i).syncBounds();                                  //   sync its bounds
          targets.getResolved(i).refresh();                                     //   refresh the target itself
        }
      }
      else if ((event.getSource().equals(fontNameToolCombo)) || (event.getSource().equals(fontNamePanelCombo))) {                            // user changed font
        // The combo's items are checked to be Fonts before use; any other selected item, or no
        // selection, leaves the targets unchanged.
        Object o = ((JComboBox)event.getSource()).getSelectedItem();
        if (o instanceof Font) {
          String font = ((Font)o).getName();
          for (int i = 0; i < targets.size(); i++) {                            // for each selected object
            // Only the font name is stored, not the Font object; setTargets finds the combo entry
            // again later by comparing names.
            targets.getResolved(i).put(IdConstants.code31, new String(font));  //   update its font settings
            targets.getResolved(i).syncBounds();                                //   sync its bounds
            targets.getResolved(i).refresh();                                   //   refresh the target itself
          }
        }
      }
      // Reached for every handled source, including the alignment branches whose twins were
      // already set above; syncControls ignores any source it does not know.
      syncControls(event.getSource());
    }
  }

  /**
   * Copies the state of the given control to its counterpart in the other pane.
   */
  private void syncControls(Object src) {
    // updatesEnabled stays off for the whole copy, so the events fired by setValue and
    // setSelectedIndex on the twin control are ignored rather than written to the targets a second
    // time.
    updatesEnabled = false;
    if      (src.equals(boldToolButton)) {
      boldPanelButton.setSelected(boldToolButton.isSelected());
    }
    else if (src.equals(boldPanelButton)) {
      boldToolButton.setSelected(boldPanelButton.isSelected());
    }
    else if (src.equals(italicToolButton)) {
      italicPanelButton.setSelected(italicToolButton.isSelected());
    }
    else if (src.equals(italicPanelButton)) {
      italicToolButton.setSelected(italicPanelButton.isSelected());
    }
    else if (src.equals(underlineToolButton)) {
      underlinePanelButton.setSelected(underlineToolButton.isSelected());
    }
    else if (src.equals(underlinePanelButton)) {
      underlineToolButton.setSelected(underlinePanelButton.isSelected());
    }
    else if (src.equals(alignLeftToolButton) || src.equals(alignCenterToolButton) || src.equals(alignRightToolButton) || src.equals(alignTrailingToolButton)) {
      // For an alignment click all four states are copied, not only the clicked button, so the
      // exclusive group ends up the same in both panes.
      alignLeftPanelButton.setSelected(alignLeftToolButton.isSelected());
      alignCenterPanelButton.setSelected(alignCenterToolButton.isSelected());
      alignRightPanelButton.setSelected(alignRightToolButton.isSelected());
      alignTrailingPanelButton.setSelected(alignTrailingToolButton.isSelected());
    }
    else if (src.equals(alignLeftPanelButton) || src.equals(alignCenterPanelButton) || src.equals(alignRightPanelButton) || src.equals(alignTrailingPanelButton)) {
      alignLeftToolButton.setSelected(alignLeftPanelButton.isSelected());
      alignCenterToolButton.setSelected(alignCenterPanelButton.isSelected());
      alignRightToolButton.setSelected(alignRightPanelButton.isSelected());
      alignTrailingToolButton.setSelected(alignTrailingPanelButton.isSelected());
    }
    else if (src.equals(fontNameToolCombo)) {
      // Copies the index, not the item, which relies on both font combos listing the same fonts in
      // the same order.
      fontNamePanelCombo.setSelectedIndex(fontNameToolCombo.getSelectedIndex());
    }
    else if (src.equals(fontNamePanelCombo)) {
      fontNameToolCombo.setSelectedIndex(fontNamePanelCombo.getSelectedIndex());
    }
    else if (src.equals(foregroundColorToolButton)) {
      foregroundColorPanelButton.setColor(foregroundColorToolButton.getColor());
    }
    else if (src.equals(foregroundColorPanelButton)) {
      foregroundColorToolButton.setColor(foregroundColorPanelButton.getColor());
    }
    else if (src.equals(fontSizeToolSpinner)) {
      fontSizePanelSpinner.setValue(fontSizeToolSpinner.getValue());
    }
    else if (src.equals(fontSizePanelSpinner)) {
      fontSizeToolSpinner.setValue(fontSizePanelSpinner.getValue());
    }
    // Turned back on unconditionally, so this method must not be called from a path that needs the
    // flag to stay off afterwards.
    updatesEnabled = true;
  }


  // ******************** ComponentBase extensions ******************************

  /**
   * Does nothing.
   */
  public void release() {
  }

  /**
   * Does nothing.
   */
  public void update() {
  }

  /**
   * Forces a complete update of this panel's contents based on the given objects.
   */
  public void setTargets(PropertyBag[] list, PropertyBag src) {
    // Reloads the selection: stores the targets, works out which control groups every object
    // supports, and then shows the source object's values with all listeners muted.
    PropertyBag[] sourceObjs;
    PropertyBag sourceObj;
    // The list is copied into a new array so the slot replacement below changes only this copy and
    // never the caller's array.
    sourceObjs = new PropertyBag[list.length];                                  // copy the source list
    for (int i = 0; i < list.length; i++) {                                     // for each selected object
      sourceObjs[i] = list[i];                                                  //   store in source list
    }
    sourceObj = src;                                                            // same with source object
    // Each flag starts true and is cleared by the first object lacking the matching key, so a
    // group is enabled only when every object in the list has it. For example, if two objects both
    // have the font and alignment keys but only one has the underline key, font and alignment
    // controls are enabled and underline is disabled.
    boolean fontEnabled = true;
    boolean styleEnabled = true;
    boolean underlineEnabled = true;
    // The targets are stored before slot objects are replaced, so later edits go through
    // targets.getResolved, while the checks and displayed values below use the replaced settings.
    targets.clear();                                                            // clear the list
    targets.addAll(sourceObjs);                                                 // and populate it
    targets.setSelected(sourceObj);
    // A null source or an empty list disables every group; this also means that whenever a flag is
    // still true below, sourceObj is not null.
    if ((sourceObj != null) && (sourceObjs.length > 0)) {                    // if there's a source object and a selection
      // An object of type 7 with a view is a slot; its current slot's settings stand in for it,
      // both as the source and in the list checks.
      if ((sourceObj.getType() == 7) && (sourceObj.view != null))         //   and it's a slot
        sourceObj = ((SlotPanel)sourceObj.view).getCurrentSlot().settings;   //   replace it with its layer
      for (int i = 0; i < sourceObjs.length; i++) {                           // and for each object in the list
        if ((sourceObjs[i].getType() == 7) && (sourceObjs[i].view != null))  // if it's a slot
          sourceObjs[i] = ((SlotPanel)sourceObjs[i].view).getCurrentSlot().settings;  //   replace it with its layer
        // Bold, italic, size, colour and font name all depend on the font-name key; underline and
        // alignment are checked on their own keys.
        if (fontEnabled && !sourceObjs[i].containsKey(IdConstants.code31))                             //   enable selectors if applicable
          fontEnabled = false;
        if (styleEnabled && !sourceObjs[i].containsKey(IdConstants.code37))
          styleEnabled = false;
        if (underlineEnabled && !sourceObjs[i].containsKey(IdConstants.code35))
          underlineEnabled = false;
      }
    }
    else {                                                                      // for no source object or an empty selection
      fontEnabled = false;                                                      //   disable option selectors
      styleEnabled = false;
      underlineEnabled = false;
    }
    // All enable and value changes below are programmatic, so both updatesEnabled and the combos'
    // notifying flags stay off until the end.
    updatesEnabled = false;                                                     // disable callbacks until list is synchronized
    fontNameToolCombo.notifying = false;                                        // and disable callbacks on font choosers
    fontNamePanelCombo.notifying = false;    
    fontNameToolCombo.setEnabled(fontEnabled);                                  // synchronize font selectors
    fontSizeToolSpinner.setEnabled(fontEnabled);
    foregroundColorToolButton.setEnabled(fontEnabled);
    boldToolButton.setEnabled(fontEnabled);
    italicToolButton.setEnabled(fontEnabled);
    fontNamePanelCombo.setEnabled(fontEnabled);
    fontSizePanelSpinner.setEnabled(fontEnabled);
    foregroundColorPanelButton.setEnabled(fontEnabled);
    boldPanelButton.setEnabled(fontEnabled);
    italicPanelButton.setEnabled(fontEnabled);
    if (fontEnabled) {
      // Stays -1 when no combo entry has the source font's name, and setSelectedIndex(-1) then
      // clears the selection in both combos.
      int index = -1;                                                           // get font selection
      Font f = sourceObj.getFont();
      // The search runs over the tool combo's model only and the resulting index is applied to
      // both combos, so both must hold the same list.
      for (int i = 0; i < fontNameToolCombo.getModel().getSize(); i++) {
        Object o2 = fontNameToolCombo.getModel().getElementAt(i);                     // search for matching element in each list
        if ((o2 instanceof Font) && (f.getName().equals(((Font)o2).getName()))) {  // if a matching font is found
          index = i;                                                            // get index
          break;                                                                // and quit
        }
      }
      fontNameToolCombo.setSelectedIndex(index);                                // then sync index on fonts
      fontNamePanelCombo.setSelectedIndex(index);
      // All displayed values are read from the source object alone, even when other selected
      // objects hold different ones.
      fontSizeToolSpinner.setValue(sourceObj.get(IdConstants.code32));                              // font size
      foregroundColorToolButton.setColor(sourceObj.getColor(IdConstants.code36));     // font color
      boldToolButton.setSelected(sourceObj.getBoolean(IdConstants.code33));         // font style
      italicToolButton.setSelected(sourceObj.getBoolean(IdConstants.code34));
      fontSizePanelSpinner.setValue(sourceObj.get(IdConstants.code32));
      foregroundColorPanelButton.setColor(sourceObj.getColor(IdConstants.code36));
      boldPanelButton.setSelected(sourceObj.getBoolean(IdConstants.code33));
      italicPanelButton.setSelected(sourceObj.getBoolean(IdConstants.code34));
    }
    underlineToolButton.setEnabled(underlineEnabled);                           // underlining options
    underlinePanelButton.setEnabled(underlineEnabled);
    if (underlineEnabled) {
      // Underline state is loaded only when underline is enabled; while disabled, the buttons keep
      // whatever state they had before.
      underlineToolButton.setSelected(sourceObj.getBoolean(IdConstants.code35));
      underlinePanelButton.setSelected(sourceObj.getBoolean(IdConstants.code35));
    }
    alignLeftToolButton.setEnabled(styleEnabled);                               // finally, alignment buttons
    alignCenterToolButton.setEnabled(styleEnabled);
    alignRightToolButton.setEnabled(styleEnabled);
    alignTrailingToolButton.setEnabled(styleEnabled);
    alignLeftPanelButton.setEnabled(styleEnabled);
    alignCenterPanelButton.setEnabled(styleEnabled);
    alignRightPanelButton.setEnabled(styleEnabled);
    alignTrailingPanelButton.setEnabled(styleEnabled);
    if (styleEnabled) {
      // Maps the stored alignment back to the buttons with the same numbers actionPerformed
      // writes: 0 left, 1 right, 2 centre, 3 trailing; any other value leaves all four unselected.
      byte type = sourceObj.getByte(IdConstants.code37);
      alignLeftToolButton.setSelected(type == 0);
      alignCenterToolButton.setSelected(type == 2);
      alignRightToolButton.setSelected(type == 1);
      alignTrailingToolButton.setSelected(type == 3);
      alignLeftPanelButton.setSelected(type == 0);
      alignCenterPanelButton.setSelected(type == 2);
      alignRightPanelButton.setSelected(type == 1);
      alignTrailingPanelButton.setSelected(type == 3);
    }
    // Callbacks are re-enabled only after every control holds its final value, so none of the
    // loaded values is written back to the targets.
    updatesEnabled = true;                                                      // reenable callbacks
    fontNameToolCombo.notifying = true;
    fontNamePanelCombo.notifying = true;
  }

  /**
   * Rebuilds this panel's contents from the current target list.
   */
  public void refresh() {
    // Feeds the current list and selected object back through setTargets, so controls are
    // re-enabled and reloaded from the objects' present settings.
    setTargets(targets.toArray(), targets.getSelected());
  }

}
