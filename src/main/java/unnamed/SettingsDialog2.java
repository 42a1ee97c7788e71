/*
 * Edits the border look of a ColorScheme for a table cell editor. Five grouped toggle buttons pick
 * a style number from 0 to 4, and a CardLayout shows the editor panel with the same name, whose
 * pipettes and spinners write straight into the scheme. Every toggle, spinner or pipette change
 * updates the scheme at once and calls AppSettings2.workspace.refresh(), so edits show live rather
 * than on confirm. setSettings must run before the user touches anything, because all three
 * listeners write through borderSettings, which is null until then. Closing only hides the dialog,
 * so one instance can be reused for the next scheme.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SettingsDialog2
extends JDialog
implements ActionListener, Callback2, ChangeListener {
  /**
   * Card names equal the style numbers 0 to 4; initLayout, setSettings and actionPerformed use the
   * same digits as literals, so a changed name has to change in all of them.
   */
  private final String cardEmpty = "0";
  private final String cardRaised = "1";
  private final String cardLowered = "2";
  private final String cardEtched = "3";
  private final String cardLine = "4";

  /**
   * Built with this dialog as its listener; its events land in the last branch of actionPerformed.
   */
  private DialogButtonPanel buttonBar;
  /**
   * Eleven colour pickers; each is loaded from and written back to one fixed ColorScheme colour
   * field, with the same pairing in setSettings and handle, e.g. outerTopButton with
   * backgroundColor.
   */
  private PipettePanel outerTopButton;
  private PipettePanel outerLeftButton;
  private PipettePanel outerBottomButton;
  private PipettePanel outerRightButton;
  private PipettePanel innerTopButton;
  private PipettePanel innerLeftButton;
  private PipettePanel innerBottomButton;
  private PipettePanel innerRightButton;
  private PipettePanel shadowTopButton;
  private PipettePanel shadowBottomButton;
  private PipettePanel spacingColorButton;
  /**
   * Buttons for styles 0 to 4 in that order; one ButtonGroup keeps at most one of them selected,
   * and noBorderButton starts selected.
   */
  private IconToggleButton noBorderButton;
  private IconToggleButton raisedBorderButton;
  private IconToggleButton loweredBorderButton;
  private IconToggleButton etchedBorderButton;
  private IconToggleButton lineBorderButton;
  /**
   * Four integer spinners ranging from 0 to 10000 in steps of 1, paired in order with leftWidth,
   * rightWidth, topWidth and bottomWidth.
   */
  private JSpinner widthSpinner;
  private JSpinner gapSpinner;
  private JSpinner offsetSpinner;
  private JSpinner radiusSpinner;
  /**
   * Holds the five style panels; cardLayout switches between them by name.
   */
  private JPanel cardPanel;
  private JPanel outerColorPanel;
  private JPanel innerColorPanel;
  private JPanel shadowColorPanel;
  private JPanel spacingPanel;
  private JPanel emptyPanel;
  private CardLayout cardLayout;
  /**
   * Told to stop editing when the button bar closes the dialog.
   */
  private CellEditor2 tableEditor;
  /**
   * The scheme under edit; the caller's object is kept and changed in place, not copied.
   */
  private ColorScheme borderSettings;

  /**
   * The two constructors differ only in the owner type; both take the title from
   * StringResources.values[16] and build the same layout.
   */
  public SettingsDialog2(CellEditor2 tableEditor, Dialog dialog, boolean modal) {
    super(dialog, StringResources.values[16], modal);

    this.tableEditor = tableEditor;

    initLayout();
  }

  public SettingsDialog2(CellEditor2 tableEditor, Frame frame, boolean modal) {
    super(frame, StringResources.values[16], modal);

    this.tableEditor = tableEditor;

    initLayout();
  }

  /**
   * Builds the whole dialog once: the style buttons in a column at the left, the card panel in the
   * centre and the button bar at the bottom, then packs it.
   */
  private void initLayout() {
    this.buttonBar = new DialogButtonPanel(StringResources.values[9], this, true);

    ButtonGroup group = new ButtonGroup();

    this.noBorderButton = new IconToggleButton(Globals.imageLoader.getIcon("border_no.gif"), ToolNames.names[0], this);
    // Starting selected matches card "0", the first one added, which CardLayout shows until told
    // otherwise.
    this.noBorderButton.setSelected(true);
    group.add(this.noBorderButton);

    this.raisedBorderButton = new IconToggleButton(Globals.imageLoader.getIcon("border_raised.gif"), ToolNames.names[1], this);
    group.add(this.raisedBorderButton);

    this.loweredBorderButton = new IconToggleButton(Globals.imageLoader.getIcon("border_lowered.gif"), ToolNames.names[2], this);
    group.add(this.loweredBorderButton);

    this.etchedBorderButton = new IconToggleButton(Globals.imageLoader.getIcon("border_etched.gif"), ToolNames.names[3], this);
    group.add(this.etchedBorderButton);

    this.lineBorderButton = new IconToggleButton(Globals.imageLoader.getIcon("border_line.gif"), ToolNames.names[4], this);
    this.lineBorderButton.addActionListener(this);
    group.add(this.lineBorderButton);

    // Every add below reuses AppSettings2.helper, overwritten by setConstraints just before each
    // call; GridBagLayout copies constraints on add, so each component keeps the values set for
    // it.
    JPanel panel = new JPanel(new GridBagLayout());

    AppSettings2.helper.setConstraints(1, 1, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(1, 0, 1, 5), 0, 0);
    // The five style buttons fill rows 1 to 5 of column 1.
    panel.add(this.noBorderButton, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 2, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(1, 0, 1, 5), 0, 0);
    panel.add(this.raisedBorderButton, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 3, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(1, 0, 1, 5), 0, 0);
    panel.add(this.loweredBorderButton, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 4, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(1, 0, 1, 5), 0, 0);
    panel.add(this.etchedBorderButton, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 5, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(1, 0, 1, 5), 0, 0);
    panel.add(this.lineBorderButton, AppSettings2.helper);

    // An empty filler in row 6, the only cell given a second weight of 1.0, takes the spare height
    // so the buttons stay stacked at the top.
    AppSettings2.helper.setConstraints(1, 6, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0);
    panel.add(new JPanel(), AppSettings2.helper);

    // Blank card for style 0, which has no settings to edit.
    this.emptyPanel = new JPanel();

    this.outerTopButton = new PipettePanel(this);
    this.outerLeftButton = new PipettePanel(this);
    this.outerBottomButton = new PipettePanel(this);
    this.outerRightButton = new PipettePanel(this);

    // Each settings card puts a caption in column 1 and its control in column 2, one row per item,
    // and every row after the first gets a top inset of 5.
    this.outerColorPanel = new JPanel(new GridBagLayout());

    AppSettings2.helper.setConstraints(1, 1, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 0, 0, 5), 0, 0);
    this.outerColorPanel.add(new JLabel(StringResources.values[17]), AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0);
    this.outerColorPanel.add(this.outerTopButton, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 2, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 0, 0, 5), 0, 0);
    this.outerColorPanel.add(new JLabel(StringResources.values[18]), AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 0, 0, 0), 0, 0);
    this.outerColorPanel.add(this.outerLeftButton, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 3, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 0, 0, 5), 0, 0);
    this.outerColorPanel.add(new JLabel(StringResources.values[19]), AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 0, 0, 0), 0, 0);
    this.outerColorPanel.add(this.outerBottomButton, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 4, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 0, 0, 5), 0, 0);
    this.outerColorPanel.add(new JLabel(StringResources.values[20]), AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 4, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 0, 0, 0), 0, 0);
    this.outerColorPanel.add(this.outerRightButton, AppSettings2.helper);

    this.innerTopButton = new PipettePanel(this);
    this.innerLeftButton = new PipettePanel(this);
    this.innerBottomButton = new PipettePanel(this);
    this.innerRightButton = new PipettePanel(this);

    // Reuses the four captions of the outer panel, values 17 to 20.
    this.innerColorPanel = new JPanel(new GridBagLayout());

    AppSettings2.helper.setConstraints(1, 1, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 0, 0, 5), 0, 0);
    this.innerColorPanel.add(new JLabel(StringResources.values[17]), AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0);
    this.innerColorPanel.add(this.innerTopButton, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 2, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 0, 0, 5), 0, 0);
    this.innerColorPanel.add(new JLabel(StringResources.values[18]), AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 0, 0, 0), 0, 0);
    this.innerColorPanel.add(this.innerLeftButton, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 3, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 0, 0, 5), 0, 0);
    this.innerColorPanel.add(new JLabel(StringResources.values[19]), AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 0, 0, 0), 0, 0);
    this.innerColorPanel.add(this.innerBottomButton, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 4, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 0, 0, 5), 0, 0);
    this.innerColorPanel.add(new JLabel(StringResources.values[20]), AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 4, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 0, 0, 0), 0, 0);
    this.innerColorPanel.add(this.innerRightButton, AppSettings2.helper);

    this.shadowTopButton = new PipettePanel(this);
    this.shadowBottomButton = new PipettePanel(this);

    // Only two colours here, captioned by values 21 and 22.
    this.shadowColorPanel = new JPanel(new GridBagLayout());

    AppSettings2.helper.setConstraints(1, 1, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 0, 0, 5), 0, 0);
    this.shadowColorPanel.add(new JLabel(StringResources.values[21]), AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0);
    this.shadowColorPanel.add(this.shadowTopButton, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 2, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 0, 0, 5), 0, 0);
    this.shadowColorPanel.add(new JLabel(StringResources.values[22]), AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 0, 0, 0), 0, 0);
    this.shadowColorPanel.add(this.shadowBottomButton, AppSettings2.helper);

    this.spacingColorButton = new PipettePanel(this);

    // Each spinner starts at 0; setSettings later replaces the value, which fires stateChanged
    // whenever the new value differs.
    this.widthSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 10000, 1));
    this.widthSpinner.addChangeListener(this);

    this.gapSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 10000, 1));
    this.gapSpinner.addChangeListener(this);

    this.offsetSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 10000, 1));
    this.offsetSpinner.addChangeListener(this);

    this.radiusSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 10000, 1));
    this.radiusSpinner.addChangeListener(this);

    // Combines one colour picker with the four spinners, captioned by values 23 to 27.
    this.spacingPanel = new JPanel(new GridBagLayout());

    AppSettings2.helper.setConstraints(1, 1, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 0, 0, 5), 0, 0);
    this.spacingPanel.add(new JLabel(StringResources.values[23]), AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 1, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 0, 0), 0, 0);
    this.spacingPanel.add(this.spacingColorButton, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 2, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 0, 0, 5), 0, 0);
    this.spacingPanel.add(new JLabel(StringResources.values[24]), AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 0, 0, 0), 0, 0);
    this.spacingPanel.add(this.widthSpinner, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 3, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 0, 0, 5), 0, 0);
    this.spacingPanel.add(new JLabel(StringResources.values[25]), AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 0, 0, 0), 0, 0);
    this.spacingPanel.add(this.gapSpinner, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 4, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 0, 0, 5), 0, 0);
    this.spacingPanel.add(new JLabel(StringResources.values[26]), AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 4, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 0, 0, 0), 0, 0);
    this.spacingPanel.add(this.offsetSpinner, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 5, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 0, 0, 5), 0, 0);
    this.spacingPanel.add(new JLabel(StringResources.values[27]), AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 5, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 0, 0, 0), 0, 0);
    this.spacingPanel.add(this.radiusSpinner, AppSettings2.helper);

    // The same 5-pixel margin inside every card.
    this.outerColorPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    this.innerColorPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    this.shadowColorPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    this.spacingPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    // Card names match the style numbers, so style n shows panel n: 1 outer colours, 2 inner
    // colours, 3 shadow colours, 4 spacing colour and sizes.
    this.cardPanel = new JPanel(this.cardLayout = new CardLayout());
    this.cardPanel.setBorder(BorderFactory.createEtchedBorder());
    this.cardPanel.add(this.emptyPanel, "0");
    this.cardPanel.add(this.outerColorPanel, "1");
    this.cardPanel.add(this.innerColorPanel, "2");
    this.cardPanel.add(this.shadowColorPanel, "3");
    this.cardPanel.add(this.spacingPanel, "4");

    // A 10-pixel vertical gap separates the button bar from the row above it.
    JPanel contentPanel = new JPanel(new BorderLayout(0, 10));
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    contentPanel.add(panel, "West");
    contentPanel.add(this.cardPanel, "Center");
    contentPanel.add(this.buttonBar, "South");

    setContentPane(contentPanel);

    // CardLayout's preferred size covers its largest card, so pack makes room for every panel, and
    // setResizable(false) keeps that size as cards change.
    pack();
    setResizable(false);
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    // Centred on the main window, not on the owner passed to the constructor.
    setLocationRelativeTo(AppSettings2.mainWindow);
  }

  /**
   * Loads every control from the scheme and shows the card for its style. borderSettings has to be
   * set first: each spinner setValue that changes the value fires stateChanged, which writes into
   * borderSettings and refreshes the workspace.
   */
  public void setSettings(ColorScheme settings) {
    this.borderSettings = settings;

    this.outerTopButton.setColor(settings.backgroundColor);
    this.outerLeftButton.setColor(settings.grayColor);
    this.outerBottomButton.setColor(settings.lightGrayColor);
    this.outerRightButton.setColor(settings.textColor);
    this.innerTopButton.setColor(settings.linkColor);
    this.innerLeftButton.setColor(settings.frameColor);
    this.innerBottomButton.setColor(settings.dimColor);
    this.innerRightButton.setColor(settings.whiteColor);
    this.shadowTopButton.setColor(settings.darkColor);
    this.shadowBottomButton.setColor(settings.silverColor);
    this.spacingColorButton.setColor(settings.borderColor);

    // Example: showing a scheme with leftWidth 3 after one with 0 fires stateChanged once for
    // widthSpinner, which stores 3 back into leftWidth, leaving it as it was.
    this.widthSpinner.setValue(new Integer(settings.leftWidth));
    this.gapSpinner.setValue(new Integer(settings.rightWidth));
    this.offsetSpinner.setValue(new Integer(settings.topWidth));
    this.radiusSpinner.setValue(new Integer(settings.bottomWidth));

    // A style outside 0 to 4 matches no case, so the previous card and selected button stay.
    switch (settings.style) {
    case 0:
      this.cardLayout.show(this.cardPanel, "0");
      this.noBorderButton.setSelected(true);
      break;
    case 1:
      this.cardLayout.show(this.cardPanel, "1");
      this.raisedBorderButton.setSelected(true);
      break;
    case 2:
      this.cardLayout.show(this.cardPanel, "2");
      this.loweredBorderButton.setSelected(true);
      break;
    case 3:
      this.cardLayout.show(this.cardPanel, "3");
      this.etchedBorderButton.setSelected(true);
      break;
    case 4:
      this.cardLayout.show(this.cardPanel, "4");
      this.lineBorderButton.setSelected(true);
    }
  }

  /**
   * Maps the source button to its style number, stores it, shows the card of the same name and
   * refreshes the workspace; for example the etched button sets style 3 and shows the
   * shadow-colour panel.
   */
  public void actionPerformed(ActionEvent event) {
    if (event.getSource().equals(this.noBorderButton)) {
      this.borderSettings.style = 0;
      this.cardLayout.show(this.cardPanel, "0");
      AppSettings2.workspace.refresh();
    } else if (event.getSource().equals(this.raisedBorderButton)) {
      this.borderSettings.style = 1;
      this.cardLayout.show(this.cardPanel, "1");
      AppSettings2.workspace.refresh();
    } else if (event.getSource().equals(this.loweredBorderButton)) {
      this.borderSettings.style = 2;
      this.cardLayout.show(this.cardPanel, "2");
      AppSettings2.workspace.refresh();
    } else if (event.getSource().equals(this.etchedBorderButton)) {
      this.borderSettings.style = 3;
      this.cardLayout.show(this.cardPanel, "3");
      AppSettings2.workspace.refresh();
    } else if (event.getSource().equals(this.lineBorderButton)) {
      this.borderSettings.style = 4;
      this.cardLayout.show(this.cardPanel, "4");
      AppSettings2.workspace.refresh();
    } else {
      // any other source is the dialog's button bar
      setVisible(false);
      // The scheme was already changed in place, so ending the cell edit copies nothing back here.
      this.tableEditor.stopCellEditing();
    }
  }

  /**
   * Every spinner here uses an integer SpinnerNumberModel, so its value is an Integer; it goes
   * into the scheme field paired with that spinner.
   */
  public void stateChanged(ChangeEvent event) {
    int value = ((Integer)((JSpinner)event.getSource()).getValue()).intValue();

    if (event.getSource().equals(this.widthSpinner))
      this.borderSettings.leftWidth = value;
    else if (event.getSource().equals(this.gapSpinner))
      this.borderSettings.rightWidth = value;
    else if (event.getSource().equals(this.offsetSpinner))
      this.borderSettings.topWidth = value;
    else if (event.getSource().equals(this.radiusSpinner))
      this.borderSettings.bottomWidth = value;
    // Runs on every change, so stepping a spinner from 2 up to 5 refreshes the workspace three
    // times.
    AppSettings2.workspace.refresh();
  }

  /**
   * Called back by a PipettePanel; stores its colour in the scheme field paired with it, the same
   * field setSettings loaded it from.
   */
  public void handle(PipettePanel pipette) {
    // new Color(int) ignores the alpha bits, so a picked colour with alpha 128 is stored fully
    // opaque, as a new object apart from the pipette's.
    Color color = new Color(pipette.getColor().getRGB());
    if (pipette.equals(this.outerTopButton))
      this.borderSettings.backgroundColor = color;
    else if (pipette.equals(this.outerLeftButton))
      this.borderSettings.grayColor = color;
    else if (pipette.equals(this.outerBottomButton))
      this.borderSettings.lightGrayColor = color;
    else if (pipette.equals(this.outerRightButton))
      this.borderSettings.textColor = color;
    else if (pipette.equals(this.innerTopButton))
      this.borderSettings.linkColor = color;
    else if (pipette.equals(this.innerLeftButton))
      this.borderSettings.frameColor = color;
    else if (pipette.equals(this.innerBottomButton))
      this.borderSettings.dimColor = color;
    else if (pipette.equals(this.innerRightButton))
      this.borderSettings.whiteColor = color;
    else if (pipette.equals(this.shadowTopButton))
      this.borderSettings.darkColor = color;
    else if (pipette.equals(this.shadowBottomButton))
      this.borderSettings.silverColor = color;
    else if (pipette.equals(this.spacingColorButton))
      this.borderSettings.borderColor = color;
    AppSettings2.workspace.refresh();
  }
}
