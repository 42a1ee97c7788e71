/*
 * Builds the application's main menu bar and routes its clicks. The constructor reads the
 * top-level menu titles and mnemonics from a "#start menu" text section, fills the menus mostly
 * from the shared Globals.actionSet actions, and nests some menus inside others. Feature flags
 * decide which optional entries appear, and a key-code table lays out the per-kind entries.
 * Recent-file items, window toggles, the add-images item and kind items all report to this bar's
 * actionPerformed, while an embedded spinner writes AppSettings2.maxHistory through stateChanged.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MainMenuBar extends JMenuBar implements ActionListener, ChangeListener {
  /**
   * Lives inside the insert menu rather than a dialog, so changes take effect at once through
   * stateChanged.
   */
  private JSpinner zoomSpinner;
  private JMenu fileMenu, recentFilesMenu, editMenu, viewMenu, insertMenu,
    windowMenu, toolsMenu, optionsMenu, helpMenu, lookupMenu;
  private JMenuItem addImagesItem;

  public MainMenuBar() {
    // Starts at the current AppSettings2.maxHistory and allows whole steps from 5 to 100.
    zoomSpinner = new JSpinner( new SpinnerNumberModel(
      AppSettings2.maxHistory, 5, 100, 1 ) );
    zoomSpinner.setBorder(BorderFactory.createEmptyBorder());
    zoomSpinner.getEditor().setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow"), 1));
    zoomSpinner.addChangeListener(this);
    JPanel spinnerPanel = new JPanel( new BorderLayout(5,0) );
    spinnerPanel.add(zoomSpinner, "Center");
    spinnerPanel.add(new JLabel(" px"), "East");
    JPanel panel = new JPanel(new BorderLayout(5,0));
    panel.add(new JLabel(StringResources.values[63]), "Center");
    panel.add(spinnerPanel, "East");
    // An empty panel fills the centre, which pushes the label and spinner row to the right edge of
    // the menu.
    JPanel stayPanel = new JPanel( new BorderLayout() );
    stayPanel.setOpaque(false);
    stayPanel.setBorder( BorderFactory.createEmptyBorder( 1,0,3,3 ) );
    stayPanel.add(new JPanel(), "Center");
    stayPanel.add(panel, "East");
    try {
      ImageIcon emptyIcon = Globals.imageLoader.getIcon("empty.gif");
      // Each of the next ten lines must have the form "title|mnemonic", in a fixed order: file,
      // recent files, edit, view, insert, window, tools, options, help, lookup. Only the first
      // character of the second token becomes the mnemonic.
      BufferedReader reader = Globals.imageLoader.openSection("#start menu");
      // A missing line makes readLine return null and the tokenizer throw, which skips the rest of
      // the constructor.
      StringTokenizer st = new StringTokenizer(reader.readLine(), "|");
      fileMenu = new JMenu(st.nextToken());
      fileMenu.setMnemonic(st.nextToken().charAt(0));
      st = new StringTokenizer(reader.readLine(), "|");
      recentFilesMenu = new JMenu(st.nextToken());
      recentFilesMenu.setMnemonic(st.nextToken().charAt(0));
      st = new StringTokenizer(reader.readLine(), "|");
      editMenu = new JMenu(st.nextToken());
      editMenu.setMnemonic(st.nextToken().charAt(0));
      st = new StringTokenizer(reader.readLine(), "|");
      viewMenu = new JMenu(st.nextToken());
      viewMenu.setMnemonic(st.nextToken().charAt(0));
      st = new StringTokenizer(reader.readLine(), "|");
      insertMenu = new JMenu(st.nextToken());
      insertMenu.setMnemonic(st.nextToken().charAt(0));
      st = new StringTokenizer(reader.readLine(), "|");
      windowMenu = new JMenu(st.nextToken());
      windowMenu.setMnemonic(st.nextToken().charAt(0));
      st = new StringTokenizer(reader.readLine(), "|");
      toolsMenu = new JMenu(st.nextToken());
      toolsMenu.setMnemonic(st.nextToken().charAt(0));
      st = new StringTokenizer(reader.readLine(), "|");
      optionsMenu = new JMenu(st.nextToken());
      optionsMenu.setMnemonic(st.nextToken().charAt(0));
      st = new StringTokenizer(reader.readLine(), "|");
      helpMenu = new JMenu(st.nextToken());
      helpMenu.setMnemonic(st.nextToken().charAt(0));
      st = new StringTokenizer(reader.readLine(), "|");
      lookupMenu = new JMenu(st.nextToken());
      lookupMenu.setMnemonic(st.nextToken().charAt(0));
      reader.close();
      recentFilesMenu.setIcon(emptyIcon);
      recentFilesMenu.setMargin(new Insets(1, 0, 1, 0));
      // Each recent file gets its own item, and this bar listens to all of them so a click reopens
      // that file.
      ArrayList files = Globals.treeModels.getRecentFiles();
      for (int i = 0; i < files.size(); i++) {
        FileMenuItem fmi = new FileMenuItem((File)files.get(i));
        fmi.setMargin(new Insets(1, 0, 1, 0));
        fmi.addActionListener(this);
        recentFilesMenu.add(fmi);
      }
      editMenu.setIcon(emptyIcon);
      editMenu.setMargin(new Insets(1, 0, 1, 0));
      editMenu.add(Globals.actionSet.saveFileAction.createMenuItem());
      editMenu.add(Globals.actionSet.fullVersionAction.createMenuItem());
      fileMenu.add(Globals.actionSet.newFileAction.createMenuItem());
      fileMenu.add(Globals.actionSet.openFileAction.createMenuItem());
      fileMenu.add(recentFilesMenu);
      if (FeatureFlags.isFeature19()) {
        fileMenu.add(Globals.actionSet.pasteAction.createMenuItem());
      }
      fileMenu.add(Globals.actionSet.saveAction2.createMenuItem());
      fileMenu.add(Globals.actionSet.saveAction.createMenuItem());
      fileMenu.add(Globals.actionSet.closeAction.createMenuItem());
      fileMenu.addSeparator();
      // The edit menu and, further down, the window, help, kind and recent-files menus are nested
      // as submenus; only six menus are added to the bar itself.
      fileMenu.add(editMenu);      
      fileMenu.addSeparator();
      if (FeatureFlags.isFeature12()) {
         Globals.actionSet.createMenu(fileMenu);
         fileMenu.addSeparator();
      }
      fileMenu.add(Globals.actionSet.fileCommandAction.createMenuItem());
      fileMenu.add(Globals.actionSet.printAction.createMenuItem());
      fileMenu.add(Globals.actionSet.find.createMenuItem());
      fileMenu.addSeparator();
      fileMenu.add(Globals.actionSet.copyAction2.createMenuItem());
      fileMenu.add(Globals.actionSet.toolMenuItem.createMenuItem());
      fileMenu.addSeparator();
      fileMenu.add(Globals.actionSet.quitAction.createMenuItem());
      viewMenu.add(Globals.actionSet.saveItem.createMenuItem());
      viewMenu.add(Globals.actionSet.closeItem.createMenuItem());
      viewMenu.addSeparator();
      viewMenu.add(Globals.actionSet.cutAction.createMenuItem());
      viewMenu.add(Globals.actionSet.previewAction.createMenuItem());
      viewMenu.add(Globals.actionSet.pasteAction3.createMenuItem());
      viewMenu.add(Globals.actionSet.exportAction.createMenuItem());
      viewMenu.add(Globals.actionSet.propertiesAction.createMenuItem());
      viewMenu.add(Globals.actionSet.shortcutAction2.createMenuItem());
      viewMenu.addSeparator();
      if (FeatureFlags.isFeature12()) {
         Globals.actionSet.addMenus(viewMenu);
         viewMenu.addSeparator();
      }
      viewMenu.add(Globals.actionSet.editSourceAction.createMenuItem());
      viewMenu.add(Globals.actionSet.openPageAction2.createMenuItem());
      windowMenu.setIcon(emptyIcon);
      windowMenu.setMargin(new Insets(1, 0, 1, 0));
      // Creates nine window toggle items and stores them in the shared VersionInfo.menus array so
      // other code can reach them; each one reports its index through actionPerformed.
      for (byte i=0; i<9; i++) {
         VersionInfo.menus[i] = new ToolCheckItem(i);
         VersionInfo.menus[i].addActionListener(this);
         VersionInfo.menus[i].setMargin(new Insets(1, 0, 1, 0));
         windowMenu.add(VersionInfo.menus[i]);
      }
      windowMenu.addSeparator();
      windowMenu.add(Globals.actionSet.refreshAction);
      insertMenu.add(Globals.actionSet.shortcutAction.createCheckBoxMenuItem());
      insertMenu.addSeparator();
      insertMenu.add(Globals.actionSet.reloadAction.createCheckBoxMenuItem());
      insertMenu.add(stayPanel);
      insertMenu.addSeparator();
      insertMenu.add(Globals.actionSet.showBorders.createCheckBoxMenuItem());
      insertMenu.addSeparator();
      insertMenu.add(Globals.actionSet.selectionAction.createCheckBoxMenuItem());
      insertMenu.add(Globals.actionSet.toggleVisibilityAction.createCheckBoxMenuItem());
      insertMenu.add(Globals.actionSet.toggleViewAction.createCheckBoxMenuItem());
      insertMenu.add(Globals.actionSet.layoutAction.createCheckBoxMenuItem());
      insertMenu.addSeparator();
      insertMenu.add(windowMenu);
      addImagesItem = new JMenuItem( ComponentAssets.names[5],
         Globals.imageLoader.getIcon("addimages.gif"));
      addImagesItem.setMargin(new Insets(1, 0, 1, 0));
      addImagesItem.addActionListener(this);
      JMenu kindMenu = new JMenu(LabelStrings2.values[13]);
      kindMenu.setIcon(emptyIcon);
      // A negative entry becomes a separator in both the tools and kind menus. Any other entry is
      // an index into ComponentAssets, giving the same kind in both menus. For example, the table
      // {0, 1, -1, 2} gives two entries, a separator, and one more entry in each menu.
      byte[] keyCodes = FeatureFlags.keyCodeTable();
      for (int i=0; i<keyCodes.length; i++) {
        if (keyCodes[i] < 0) {
          toolsMenu.addSeparator();
          kindMenu.addSeparator();
        } else {
          toolsMenu.add(ComponentAssets.handlers[keyCodes[i]].createMenuItem());
          kindMenu.add(new KindMenuItem(this, keyCodes[i], this));
        }
      }
      toolsMenu.addSeparator();
      toolsMenu.add(addImagesItem);
      optionsMenu.add(Globals.actionSet.runAction.createMenuItem());
      if (FeatureFlags.isFeature20()) {
        optionsMenu.add(Globals.actionSet.findNextAction.createMenuItem());
      }
      if (FeatureFlags.isFeature17()) {
        optionsMenu.add(Globals.actionSet.checkAction.createMenuItem());
      }
      if (FeatureFlags.isFeature21()) {
         optionsMenu.add(Globals.actionSet.exitAction.createMenuItem());
      }
      if (FeatureFlags.isFeature18()) {
        optionsMenu.add(Globals.actionSet.toolAction.createMenuItem());
      }
      optionsMenu.addSeparator();
      optionsMenu.add(Globals.actionSet.showPanelAction.createMenuItem());
      // The help submenu is filled and attached to the options menu only when this flag is on;
      // otherwise it stays unused.
      if (FeatureFlags.isFeature08())
      {
        helpMenu.setIcon(emptyIcon);
        helpMenu.add(Globals.actionSet.toolAction2.createMenuItem());
        helpMenu.add(Globals.actionSet.saveProjectAction.createMenuItem());
        optionsMenu.addSeparator();
        optionsMenu.add(helpMenu);
      }
      lookupMenu.add(Globals.actionSet.helpAction.createMenuItem());
      lookupMenu.add(kindMenu);
      lookupMenu.add(Globals.actionSet.aboutAction.createMenuItem());
      // Top-level menus are added only after everything above succeeds, so any exception leaves
      // the bar with no menus.
      add(fileMenu);
      add(viewMenu);
      add(insertMenu);
      add(toolsMenu);
      add(optionsMenu);
      add(lookupMenu);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Dispatches on the kind of item that was clicked; items built from actionSet actions handle
   * themselves and never reach this method.
   */
  public void actionPerformed(ActionEvent ae) {
    if (ae.getSource() instanceof ToolCheckItem) {
      ToolCheckItem tci = (ToolCheckItem)ae.getSource();
      // The toggle's index and new checked state go straight to the controller, so the window menu
      // always mirrors what was clicked.
      AppSettings2.controller.setItemVisible(tci.index, tci.isSelected());
    } else if (ae.getSource() instanceof FileMenuItem) {
      FileMenuItem fmi = (FileMenuItem)ae.getSource();
      boolean flag = true;
      // If a document session exists, it must close first, and a false result from closeDocument
      // cancels the open. With no session there is nothing to close, so the file opens directly.
      if (Session.documents != null)
        flag = Session.documents.closeDocument(true);
      if (flag)
        Globals.dialogs.openProject(fmi.file, false, false);
    } else if (ae.getSource().equals(addImagesItem)) {
      // Board mode 0 is set before the chooser opens.
      AppSettings2.controller.setBoardMode((byte) 0);
      File addFile = FileChooser.getInstance().chooseFile(AppSettings2.mainWindow);
      // A null result from the chooser adds nothing.
      if (addFile != null)
        AppSettings2.styles.imageManager.addImage(addFile, true);
    } else if (ae.getSource() instanceof KindMenuItem) {
      KindMenuItem kmi = (KindMenuItem)ae.getSource();
      // Shows the image for the kind stored in the clicked item.
      ImageViewerFrame.getInstance().showImage(kmi.kind);
    }
  }

  public void stateChanged(ChangeEvent e) {
    // The model was built from int values, so its value is an Integer and the cast holds.
    int val = ((Integer)zoomSpinner.getValue()).intValue();
    AppSettings2.maxHistory = val;
    // The new value is stored first, before resetGridSpacing is called.
    AppSettings2.clipboard.resetGridSpacing();
  }
}
