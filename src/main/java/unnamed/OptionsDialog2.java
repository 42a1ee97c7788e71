package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Dialog for editing the global settings.
 */
public class OptionsDialog2 extends JDialog implements ActionListener {
  /** The singleton instance for the OptionsDialog */
  private static OptionsDialog2 instance;

  /** The text field containing the folder path */
  private JTextField folderField;

  /** The spinner for the size value */
  private JSpinner sizeSpinner;

  /** A button for choosing a custom path */
  private ImageButton browseCustomButton;

  /** A button used to find and select a folder */
  private ImageButton browseFolderButton;

  /** A file chooser used for selecting the custom path */
  private JFileChooser fileChooser;

  /** The label used to display the size of the folder */
  private JLabel sizeLabel;

  /** The options of the first panel */
  private JCheckBox firstCheck = new JCheckBox(ResourceStrings2.names[2]);
  /**
   * These options are laid out in a 3 by 1 grid, so adding one means changing that grid.
   */
  private JCheckBox secondCheck = new JCheckBox(ResourceStrings2.names[3]);
  private JCheckBox thirdCheck = new JCheckBox(ResourceStrings2.names[16]);

  /** The caching options */
  private JCheckBox cacheCheck;
  private JCheckBox hiddenCheck;

  /** The preview option */
  private JCheckBox previewCheck;

  /** The slider control to adjust quality */
  private JSlider qualitySlider;

  /** The smoothing option */
  private JCheckBox smoothCheck;

  /** The animation option */
  private JCheckBox animateCheck;

  /** The loop option */
  private JCheckBox loopCheck;

  /** The radio buttons choosing mode "0", mode "1" or a custom path */
  private JRadioButton noneRadio;
  private JRadioButton fixedRadio;
  /**
   * The three buttons share one group, so at most one of them is selected.
   */
  private JRadioButton customRadio;

  /** The text field for the custom path */
  private JTextField customPathField;

  /** The button panel for the dialog */
  private ButtonDialogPanel buttonBar;

  /** The help button */
  private JButton helpButton;

  /**
   * Gets the currently active instance, or creates a new instance of this
   * class.
   *
   * @return the options dialog instance to display global settings in
   */
  public static OptionsDialog2 getInstance() {
    // Lazily created with the main window as owner; this is not synchronized, so it is expected to
    // run on one thread.
    if (instance == null) {
      instance = new OptionsDialog2(AppSettings2.mainWindow);
    }
    return instance;
  } // end getInstance

  /**
   * Called to refresh the displayed components so that their look and feel
   * represents the one currently set.
   */
  public static void refreshLookAndFeel() {
    // Only an already created dialog needs updating; a later one is built under the current look
    // and feel.
    if (instance != null) {
      SwingUtilities.updateComponentTreeUI(instance);
    }
  } // end refreshLookAndFeel

  /**
   * Creates a new instance of the OptionsDialog.
   *
   * @param parent the owner frame of this dialog
   */
  public OptionsDialog2(Frame parent) {
    // The dialog is modal, so loadSettings, which shows it, does not return until the dialog is
    // hidden.
    super(parent, ResourceStrings2.names[0], true);
    // the mode radio buttons
    ButtonGroup radioGroup = new ButtonGroup();
    noneRadio = new JRadioButton(ResourceStrings2.names[5]);
    fixedRadio = new JRadioButton(ResourceStrings2.names[6]);
    customRadio = new JRadioButton(ResourceStrings2.names[7]);
    radioGroup.add(noneRadio);
    radioGroup.add(fixedRadio);
    radioGroup.add(customRadio);

    // create the custom path box and associated browse button
    customPathField = new JTextField(25);
    browseCustomButton = new ImageButton("open.gif", this); //$NON-NLS-1$
    fileChooser = new JFileChooser();

    // the folder components
    folderField = new JTextField(25);
    browseFolderButton = new ImageButton("open.gif", this); //$NON-NLS-1$
    sizeLabel = new JLabel();
    // The size runs from 5 to 60 in steps of 1, starting at 15; a saved value outside that range
    // is refused by the model.
    sizeSpinner = new JSpinner(new SpinnerNumberModel(15, 5, 60, 1));
    previewCheck = new JCheckBox(ResourceStrings2.names[28]);

    // the caching options
    cacheCheck = new JCheckBox(ResourceStrings2.names[14]);
    hiddenCheck = new JCheckBox(ResourceStrings2.names[15]);

    Hashtable<Integer, JLabel> sliderLabels = new Hashtable<Integer, JLabel>();
    // Only the two end labels are set; the ticks fall every 25 with minor ticks every 5.
    sliderLabels.put(new Integer(0), new JLabel("0%")); //$NON-NLS-1$
    sliderLabels.put(new Integer(100), new JLabel("100%")); //$NON-NLS-1$

    smoothCheck = new JCheckBox(ResourceStrings2.names[30]);
    // The slider works in percent; quality is saved as a fraction, so 70 here stands for 0.7.
    qualitySlider = new JSlider(0, 100, 70);
    qualitySlider.setPaintLabels(true);
    qualitySlider.setPaintTicks(true);
    qualitySlider.setLabelTable(sliderLabels);
    qualitySlider.setMajorTickSpacing(25);
    qualitySlider.setMinorTickSpacing(5);

    // get the animation (and loop) options
    animateCheck = new JCheckBox(ResourceStrings2.names[35]);
    loopCheck = new JCheckBox(ResourceStrings2.names[36]);

    // build the first options panel
    JPanel treePanel = new JPanel(new GridLayout(3, 1, 0, 5));
    treePanel.setBorder(BorderFactory.createTitledBorder(
          ResourceStrings2.names[1]));
    treePanel.add(firstCheck);
    treePanel.add(secondCheck);
    treePanel.add(thirdCheck);

    // build the mode options panel
    JPanel viewerPanel = new JPanel(new GridBagLayout());
    viewerPanel.setBorder(BorderFactory.createTitledBorder(
          ResourceStrings2.names[4]));

    // add the mode components
    AppSettings2.helper.setConstraints(1, 1, 2, 1, 0f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(1, 1, 1, 1), 0, 0);
    viewerPanel.add(noneRadio, AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 2, 2, 1, 0f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(1, 1, 1, 1), 0, 0);
    viewerPanel.add(fixedRadio, AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 3, 2, 1, 0f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(1, 1, 1, 1), 0, 0);
    viewerPanel.add(customRadio, AppSettings2.helper);
    // The left inset of 16 indents the custom path field under its radio button.
    AppSettings2.helper.setConstraints(1, 4, 1, 1, 1f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(1, 16, 1, 1), 0, 0);
    viewerPanel.add(customPathField, AppSettings2.helper);
    AppSettings2.helper.setConstraints(2, 4, 1, 1, 0f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(1, 1, 1, 1), 0, 0);
    viewerPanel.add(browseCustomButton, AppSettings2.helper);

    // create the size spinner panel
    Container spinnerPanel = new JPanel(new BorderLayout(0, 10));
    spinnerPanel.add(new JLabel(ResourceStrings2.names[41]), BorderLayout.CENTER);
    spinnerPanel.add(sizeSpinner, BorderLayout.EAST);

    // build the folder panel
    JPanel folderPanel = new JPanel(new GridBagLayout());
    folderPanel.setBorder(BorderFactory.createTitledBorder(
        ResourceStrings2.names[10]));

    // add components for the folder panel
    AppSettings2.helper.setConstraints(1, 1, 2, 1, 1f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(1, 1, 1, 1), 0, 0);
    folderPanel.add(new JLabel(ResourceStrings2.names[11]), AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 2, 1, 1, 1f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(1, 1, 1, 1), 0, 0);
    folderPanel.add(folderField, AppSettings2.helper);
    AppSettings2.helper.setConstraints(2, 2, 1, 1, 0f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(1, 1, 1, 1), 0, 0);
    folderPanel.add(browseFolderButton, AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 3, 2, 1, 0f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(1, 1, 1, 1), 0, 0);
    folderPanel.add(spinnerPanel, AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 4, 2, 1, 1f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 1, 1, 1), 0, 0);
    folderPanel.add(sizeLabel, AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 5, 2, 1, 1f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 1, 1, 1), 0, 0);
    folderPanel.add(previewCheck, AppSettings2.helper);

    // create and populate the caching options
    JPanel cachePanel = new JPanel(new GridBagLayout());
    cachePanel.setBorder(BorderFactory.createTitledBorder(
          ResourceStrings2.names[13]));
    AppSettings2.helper.setConstraints(1, 1, 1, 1, 1f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(1, 1, 1, 1), 0, 0);
    cachePanel.add(cacheCheck, AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 2, 1, 1, 1f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(1, 1, 1, 1), 0, 0);
    cachePanel.add(hiddenCheck, AppSettings2.helper);

    // create and add the quality settings
    JPanel qualityPanel = new JPanel(new GridBagLayout());
    qualityPanel.setBorder(BorderFactory.createTitledBorder(
        ResourceStrings2.names[29]));
    AppSettings2.helper.setConstraints(1, 1, 1, 1, 1f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(1, 1, 1, 1), 0, 0);
    qualityPanel.add(smoothCheck, AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 2, 1, 1, 1f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 5, 1, 1), 0, 0);
    qualityPanel.add(new JLabel(ResourceStrings2.names[31]), AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 3, 1, 1, 1f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(1, 1, 1, 1), 0, 0);
    qualityPanel.add(qualitySlider, AppSettings2.helper);

    // create the help button for the bottom
    helpButton = new JButton(ResourceStrings2.names[38]);
    helpButton.addActionListener(this);

    // create the generic button panel
    buttonBar = new ButtonDialogPanel(ResourceStrings2.names[8],
        ResourceStrings2.names[9], this, true);
    // The help button goes to the west of the bar, and an empty panel fills the space before the
    // dialog buttons.
    buttonBar.getContentPanel().setLayout(new BorderLayout());
    buttonBar.getContentPanel().add(helpButton, BorderLayout.WEST);
    buttonBar.getContentPanel().add(new JPanel(), BorderLayout.CENTER);

    // create the animation options panel
    JPanel playbackPanel = new JPanel(new GridLayout(2, 1, 0, 5));
    playbackPanel.setBorder(BorderFactory.createTitledBorder(
        VersionInfo.names[1]));
    playbackPanel.add(animateCheck);
    playbackPanel.add(loopCheck);

    // build the first tab
    JPanel treePaneContent = new JPanel(new GridBagLayout());
    AppSettings2.helper.setConstraints(1, 1, 1, 1, 1f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 1, 1, 1), 0, 0);
    treePaneContent.add(treePanel, AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 2, 1, 1, 1f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 1, 1, 1), 0, 0);
    treePaneContent.add(viewerPanel, AppSettings2.helper);
    // An empty panel with full weight takes the spare height, keeping the option panels at the top
    // of the tab.
    AppSettings2.helper.setConstraints(1, 3, 1, 1, 1f, 1f,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0);
    treePaneContent.add(new JPanel(), AppSettings2.helper);

    // build the cache pane and sub components
    JPanel cachePaneContent = new JPanel(new GridBagLayout());
    AppSettings2.helper.setConstraints(1, 1, 1, 1, 1f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 1, 1, 1), 0, 0);
    cachePaneContent.add(cachePanel, AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 2, 1, 1, 1f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 1, 1, 1), 0, 0);
    cachePaneContent.add(qualityPanel, AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 3, 1, 1, 1f, 1f,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0);
    cachePaneContent.add(new JPanel(), AppSettings2.helper);

    // create the folder tab
    JPanel folderPaneContent = new JPanel(new GridBagLayout());
    AppSettings2.helper.setConstraints(1, 1, 1, 1, 1f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 1, 1, 1), 0, 0);
    folderPaneContent.add(folderPanel, AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 2, 1, 1, 1f, 1f,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0);
    folderPaneContent.add(new JPanel(), AppSettings2.helper);

    // create the animation tab
    JPanel playbackPaneContent = new JPanel(new GridBagLayout());
    AppSettings2.helper.setConstraints(1, 1, 1, 1, 1f, 0f,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 1, 1, 1), 0, 0);
    playbackPaneContent.add(playbackPanel, AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 2, 1, 1, 1f, 1f,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0);
    playbackPaneContent.add(new JPanel(), AppSettings2.helper);

    // create and prepare the tabbed pane for the options
    JTabbedPane prefsPane = new JTabbedPane();
    prefsPane.addTab(ResourceStrings2.names[32], treePaneContent);
    prefsPane.addTab(ResourceStrings2.names[33], cachePaneContent);
    // The folder tab is only shown when this feature is on, but its fields are still loaded and
    // saved either way.
    if (FeatureFlags.isFeature15()) {
      prefsPane.addTab(ResourceStrings2.names[34], folderPaneContent);
    }
    prefsPane.addTab(ResourceStrings2.names[37], playbackPaneContent);

    // generate the panel used to display a border around items
    JPanel panel = new JPanel(new BorderLayout(0, 10));
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel.add(prefsPane, BorderLayout.CENTER);
    panel.add(buttonBar, BorderLayout.SOUTH);

    // set this panel as the content pane of this dialog
    // and initialize its size
    setContentPane(panel);
    // The size is fixed after packing, with 20 pixels of extra room on each axis, and the dialog
    // cannot be resized.
    pack();
    setSize(getWidth() + 20, getHeight() + 20);
    setResizable(false);

    // center the dialog on its parent
    setLocationRelativeTo(parent);
  } // end constructor

  /**
   * Loads the current settings into the components and shows the dialog.
   */
  public void loadSettings() {
    // default the first options
    firstCheck.setSelected(Globals.settings.showSelObjectMsgKey);
    secondCheck.setSelected(Globals.settings.showSelImage);
    thirdCheck.setSelected(Globals.settings.hasAnyFirstCpnAid());

    // default the mode options
    noneRadio.setSelected(false);
    fixedRadio.setSelected(false);
    customRadio.setSelected(false);
    customPathField.setText(""); //$NON-NLS-1$

    // The values "0" and "1" stand for the first two modes; any other value is taken as a custom
    // path.
    if (Globals.settings.browser.equals("0")) { //$NON-NLS-1$
      noneRadio.setSelected(true);
    } else if (Globals.settings.browser.equals("1")) { //$NON-NLS-1$
      fixedRadio.setSelected(true);
    } else {
      customRadio.setSelected(true);
      customPathField.setText(Globals.settings.browser);
    }

    // default the folder options
    folderField.setText(Globals.settings.backupFolder);
    sizeSpinner.setValue(new Integer(Globals.settings.backupInterval));
    previewCheck.setSelected(Globals.settings.deflateFiles);

    // compute the size of the target folder
    long fSize = directorySize(new File(Globals.settings.backupFolder));
    sizeLabel.setText(ResourceStrings2.names[12] + " " //$NON-NLS-1$
        + Globals.treeModels.formatSize(fSize));

    // default the caching options
    cacheCheck.setSelected(Globals.settings.liveScroll);
    hiddenCheck.setSelected(Globals.settings.paintQuality);

    // default the quality option
    smoothCheck.setSelected(Globals.settings.infoPanelUse);
    // Quality is kept as a fraction from 0 to 1; 0.7 becomes slider value 70.
    qualitySlider.setValue(Math.round(Globals.settings.infoPanelAlpha * 100));

    // default the animation option
    animateCheck.setSelected(Globals.settings.alwaysOpenStartpage);
    loopCheck.setSelected(Globals.settings.pageOpenDoubleClick);

    // finally show the dialog
    show();
  } // end loadSettings

  /**
   * Recursively computes the size in bytes of a given directory.
   *
   * @param dir the file representing the directory to compute the size for
   * @return the size of the directory in bytes
   */
  private long directorySize(File dir) {
    File[] files;
    long listSize = 0;

    // try to get the items
    files = dir.listFiles();

    // listFiles returns null when the path is not a readable directory; that case counts as 0
    // bytes.
    if (files != null) {
      // loop over the items to get their sizes
      for (int i = 0; i < files.length; i++) {
        // check if the file is a directory
        if (files[i].isDirectory()) {
          // add the sub-directory
          listSize += directorySize(files[i]);
        } else {
          // add just this file
          listSize += files[i].length();
        }
      } // end loop over all directory items

      return listSize;
    } else {
      // items are null
      return listSize;
    }
  } // end directorySize

  /**
   * Called by the event generator to respond to the event queue based on
   * specified action.
   *
   * @param e the event to process info for
   */
  public void actionPerformed(ActionEvent e) {
    // verify our source
    if (e.getSource().equals(browseCustomButton)) {
      // Choosing a file also selects the custom radio button, so the chosen path is used when OK
      // is pressed.
      int result = fileChooser.showOpenDialog(this);

      if (result == JFileChooser.APPROVE_OPTION) {
        File viewerApp = fileChooser.getSelectedFile();
        customPathField.setText(viewerApp.getPath());
        customRadio.setSelected(true); // force the radio button
      }
    } else if (e.getSource().equals(browseFolderButton)) {
      // call the chooser to get the folder
      DirectoryChooserDialog.getInstance().display();
      File folder = DirectoryChooserDialog.getInstance().getSelectedDir();
      // A null result means the folder chooser was left without a choice, so the field stays
      // unchanged.
      if (folder != null) {
        folderField.setText(folder.getPath());
      }
    } else if (e.getSource().equals(helpButton)) {
      SettingsDialog.showFor(this);
    } else {
      // check if the source was the OK button
      if (e.getActionCommand().equals("OK")) { //$NON-NLS-1$
        // save the first options
        Globals.settings.showSelObjectMsgKey = firstCheck.isSelected();
        Globals.settings.showSelImage = secondCheck.isSelected();
        Globals.settings.setAllFirstCpnAid(thirdCheck.isSelected());

        // save the radio button settings
        if (noneRadio.isSelected()) {
          Globals.settings.browser = "0"; //$NON-NLS-1$
        } else if (fixedRadio.isSelected()) {
          Globals.settings.browser = "1"; //$NON-NLS-1$
        } else {
          // With the custom radio button selected the text is saved as is; an empty field gives an
          // empty mode string.
          Globals.settings.browser = customPathField.getText();
        }

        // save the folder path only if it is an existing directory
        File targetFolder = new File(folderField.getText());

        // A path that is not an existing directory is dropped without notice and the old folder
        // stays.
        if (targetFolder.exists() && targetFolder.isDirectory()) {
          Globals.settings.backupFolder = targetFolder.getPath();
        }

        // save the size configuration settings
        Globals.settings.backupInterval = ((Integer) sizeSpinner.getValue()).intValue();
        Globals.settings.deflateFiles = previewCheck.isSelected();

        // save the caching options
        Globals.settings.liveScroll = cacheCheck.isSelected();

        // save the quality options
        Globals.settings.infoPanelUse = smoothCheck.isSelected();
        Globals.settings.infoPanelAlpha = qualitySlider.getValue() / 100.0f;

        // this is a special case
        // if the hidden mode is changed commit-all;
        if ((!Globals.settings.paintQuality)
              ? hiddenCheck.isSelected()
              : !hiddenCheck.isSelected()) {
          Globals.settings.paintQuality = hiddenCheck.isSelected();

          if (Session.documents != null) {
            PageTree tree = Session.documents.getCurrentPageObject();

            if (tree != null) {
              tree.commitAll();
            }
          }
        }

        // save the animation option
        Globals.settings.alwaysOpenStartpage = animateCheck.isSelected();
        Globals.settings.pageOpenDoubleClick = loopCheck.isSelected();

        // The settings are saved only on OK; fields written above stay in memory even if saving
        // fails.
        Globals.settings.save();
      }

      // now hide this dialog
      setVisible(false);
      // The main window is repainted so changed display options take effect at once.
      AppSettings2.mainWindow.repaint();
    }
  } // end actionPerformed
} // end class OptionsDialog2
