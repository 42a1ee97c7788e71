/*
 * Builds the application's Swing actions from a text section supplied by Globals.imageLoader, then
 * arranges some of them into menus. The constructor must run first. It fills the public action
 * fields in line order, and addMenus and createMenu read those fields to create menu items. A
 * field left null by a short or failed read makes those methods throw. addMenus adds three
 * top-level menus to the given bar, two of which hold nested submenus, while createMenu adds one
 * more menu and returns it. All top-level menus share one lazily loaded blank icon.
 */
package unnamed;

import java.awt.Insets;
import java.io.BufferedReader;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;

public class ActionMenuBuilder {

  /**
   * The constructor assigns each public action field at most once, chosen by the position of its
   * line in the action section. A field stays null when its line is absent, when its position has
   * no case, or when reading stopped early on an exception.
   */
  public ResetAction newFile;
  public NewFileAction newFileAction;
  public OpenFileAction openFileAction;
  public SaveAction2 saveAction2;
  public SaveAction saveAction;
  public CopyAction2 copyAction2;
  public NewAction newAction;
  public FileCommandAction fileCommandAction;
  public PrintAction printAction;
  public PreviewAction find;
  public ControlIAction pasteAction;
  public CloseAction closeAction;
  public UndoAction saveItem;
  public RedoAction closeItem;
  public CutAction cutAction;
  public ToggleAction editSourceAction;
  public CopyAction previewAction;
  /**
   * Unlike the fields above, this one is built after the section is read, with no name, icon or
   * command from it, and even when reading failed.
   */
  public OpenAction openAction;

  /**
   * This field and the next are both built from the same line, index 17, so they share its name,
   * icon and command.
   */
  public PasteAction3 pasteAction3;
  public OpenPageAction pasteIntoAction;

  public DeleteAction exportAction;
  public CloneAction propertiesAction;

  public FlipHorizontalAction flipHorizontal;
  public FlipVerticalAction flipVertical;
  public PageUpAction pageUp;
  public PrevPageAction prevPage;

  public ShortcutAction2 shortcutAction2;
  public QuitAction quitAction;
  public ShortcutAction shortcutAction;
  public ReloadAction reloadAction;
  public RunAction runAction;

  public FindNextAction findNextAction;

  public HelpAction helpAction;
  public CheckAction checkAction;
  public RefreshAction refreshAction;
  public AboutAction aboutAction;

  public ConsoleAction consoleAction;

  public ToolMenuItem toolMenuItem;
  public ToolAction toolAction;

  public ShowPanelAction showPanelAction;
  public SaveFileAction saveFileAction;
  public SelectionAction selectionAction;
  public ToggleVisibilityAction toggleVisibilityAction;
  public ToggleViewAction toggleViewAction;
  public RefreshAction3 showBorders;
  public OpenPageAction2 openPageAction2;
  public FullVersionAction fullVersionAction;
  public ActionMenuItem2 actionMenuItem2;

  public CopyAction3 copyAction3;
  public ExecuteAction executeAction;
  public ReferenceAction referenceAction;
  public NavigateAction navigateAction;
  public CommandAction4 commandAction4;
  public CommandButton commandButton;
  public ToolbarActionA toolbarActionA;
  public ViewRulersAction viewRulersAction;
  public ActionMenuItem actionMenuItem;
  public SendCommandAction3 windowCloseAction;
  public WindowTileAction windowTileAction;
  public CommandAction3 commandAction3;
  public SendCommandAction sendCommandAction;
  public SendCommandAction2 sendCommandAction2;
  public ApplyAction applyAction;
  public NavigateAction2 navigateAction2;
  public IconAction iconAction;
  public CommandAction9 commandAction9;
  public ShowAboutAction showAboutAction;
  public PasteAction2 pasteAction2;
  public LayoutAction layoutAction;
  public ExitAction exitAction;
  public ToolAction2 toolAction2;
  public SaveProjectAction saveProjectAction;

  /**
   * Static, so every builder instance reuses the icon that the first call of getEmptyIcon loads.
   */
  private static Icon emptyIcon;

  // Creates the actions from the lines between "#start actions" and
  // "#end actions"; each line is name|icon[|command] and its position
  // selects the action it builds
  public ActionMenuBuilder() {
    // Zero-based position of the current line within the section; it is the switch selector below.
    int i = 0;
    try {
      BufferedReader topreader = Globals.imageLoader.openSection("#start actions");
      String strLine = topreader.readLine();

      // Only an exact match of the end marker stops the loop. If the section ends without it,
      // readLine returns null, the equals call throws NullPointerException and the catch below
      // ends construction.
      while (!strLine.equals("#end actions")) {
        // Example: "Open|open.gif|cmdOpen" gives name "Open", the icon loaded for "open.gif" and
        // command "cmdOpen". StringTokenizer skips empty fields, so "Open||cmdOpen" takes
        // "cmdOpen" as the icon name, and a line with no second field throws
        // NoSuchElementException.
        StringTokenizer tokens = new StringTokenizer(strLine, "|");
        String name = tokens.nextToken();
        ImageIcon actionicon = Globals.imageLoader.getIcon(tokens.nextToken());
        // A line with only two fields gets an empty command rather than null.
        String command = tokens.hasMoreTokens() ? tokens.nextToken() : "";

        // The line's position, not its text, decides which class is built, so inserting or
        // removing a line in the section shifts every later action into a different field.
        switch (i) {

        case 0:
          newFile = new ResetAction(name, actionicon, command);
          break;

        case 1:
          newFileAction = new NewFileAction(name, actionicon, command);
          break;

        case 2:
          openFileAction = new OpenFileAction(name, actionicon, command);
          break;

        case 3:
          saveAction2 = new SaveAction2(name, actionicon, command);
          break;

        case 4:
          saveAction = new SaveAction(name, actionicon, command);
          break;

        case 5:
          copyAction2 = new CopyAction2(name, actionicon, command);
          break;

        case 6:
          newAction = new NewAction(name, actionicon, command);
          break;

        case 7:
          fileCommandAction = new FileCommandAction(name, actionicon, command);
          break;

        case 8:
          printAction = new PrintAction(name, actionicon, command);
          break;

        case 9:
          find = new PreviewAction(name, actionicon, command);
          break;

        case 10:
          pasteAction = new ControlIAction(name, actionicon, command);
          break;

        case 11:
          closeAction = new CloseAction(name, actionicon, command);
          break;

        case 12:
          saveItem = new UndoAction(name, actionicon, command);
          break;

        case 13:
          closeItem = new RedoAction(name, actionicon, command);
          break;

        case 14:
          cutAction = new CutAction(name, actionicon, command);
          break;

        case 15:
          editSourceAction = new ToggleAction(name, actionicon, command);
          break;

        case 16:
          previewAction = new CopyAction(name, actionicon, command);
          break;

        case 17:
          pasteAction3 = new PasteAction3(name, actionicon, command);
          pasteIntoAction = new OpenPageAction(name, actionicon, command);
          break;

        case 18:
          exportAction = new DeleteAction(name, actionicon, command);
          break;

        case 19:
          propertiesAction = new CloneAction(name, actionicon, command);
          break;

        case 20:
          flipHorizontal = new FlipHorizontalAction(name, actionicon, command);
          break;

        case 21:
          flipVertical = new FlipVerticalAction(name, actionicon, command);
          break;

        case 22:
          pageUp = new PageUpAction(name, actionicon, command);
          break;

        case 23:
          prevPage = new PrevPageAction(name, actionicon, command);
          break;

        case 24:
          shortcutAction2 = new ShortcutAction2(name, actionicon, command);
          break;

        case 25:
          quitAction = new QuitAction(name, actionicon, command);
          break;

        case 26:
          shortcutAction = new ShortcutAction(name, actionicon, command);
          break;

        case 27:
          reloadAction = new ReloadAction(name, actionicon, command);
          break;

        case 28:
          runAction = new RunAction(name, actionicon, command);
          break;

        case 29:
          findNextAction = new FindNextAction(name, actionicon, command);
          break;

        case 30:
          helpAction = new HelpAction(name, actionicon, command);
          break;

        case 31:
          checkAction = new CheckAction(name, actionicon, command);
          break;

        case 32:
          refreshAction = new RefreshAction(name, actionicon, command);
          break;

        case 33:
          aboutAction = new AboutAction(name, actionicon, command);
          break;

        case 34:
          consoleAction = new ConsoleAction(name, actionicon, command);
          break;

        case 35:
          toolMenuItem = new ToolMenuItem(name, actionicon, command);
          break;

        case 36:
          toolAction = new ToolAction(name, actionicon, command);
          break;

        case 37:
          showPanelAction = new ShowPanelAction(name, actionicon, command);
          break;

        case 38:
          saveFileAction = new SaveFileAction(name, actionicon, command);
          break;

        case 39:
          selectionAction = new SelectionAction(name, actionicon, command);
          break;

        case 40:
          toggleVisibilityAction = new ToggleVisibilityAction(name, actionicon, command);
          break;

        case 41:
          toggleViewAction = new ToggleViewAction(name, actionicon, command);
          break;

        case 42:
          showBorders = new RefreshAction3(name, actionicon, command);
          break;

        case 43:
          openPageAction2 = new OpenPageAction2(name, actionicon, command);
          break;

        case 44:
          fullVersionAction = new FullVersionAction(name, actionicon, command);
          break;

        case 45:
          actionMenuItem2 = new ActionMenuItem2(name, actionicon, command);
          break;

        case 46:
          copyAction3 = new CopyAction3(name, actionicon, command);
          break;

        case 47:
          executeAction = new ExecuteAction(name, actionicon, command);
          break;

        case 48:
          referenceAction = new ReferenceAction(name, actionicon, command);
          break;

        case 49:
          navigateAction = new NavigateAction(name, actionicon, command);
          break;

        case 50:
          commandAction4 = new CommandAction4(name, actionicon, command);
          break;

        case 51:
          commandButton = new CommandButton(name, actionicon, command);
          break;

        case 52:
          toolbarActionA = new ToolbarActionA(name, actionicon, command);
          break;

        case 53:
          viewRulersAction = new ViewRulersAction(name, actionicon, command);
          break;

        case 54:
          actionMenuItem = new ActionMenuItem(name, actionicon, command);
          break;

        case 55:
          windowCloseAction = new SendCommandAction3(name, actionicon, command);
          break;

        case 56:
          windowTileAction = new WindowTileAction(name, actionicon, command);
          break;

        case 57:
          commandAction3 = new CommandAction3(name, actionicon, command);
          break;

        case 58:
          sendCommandAction = new SendCommandAction(name, actionicon, command);
          break;

        case 59:
          sendCommandAction2 = new SendCommandAction2(name, actionicon, command);
          break;

        case 60:
          applyAction = new ApplyAction(name, actionicon, command);
          break;

        case 61:
          navigateAction2 = new NavigateAction2(name, actionicon, command);
          break;

        case 62:
          iconAction = new IconAction(name, actionicon, command);
          break;

        case 63:
          commandAction9 = new CommandAction9(name, actionicon, command);
          break;

        case 64:
          showAboutAction = new ShowAboutAction(name, actionicon, command);
          break;

        case 65:
          pasteAction2 = new PasteAction2(name, actionicon, command);
          break;

        case 66:
          layoutAction = new LayoutAction(name, actionicon, command);
          break;

        case 67:
          exitAction = new ExitAction(name, actionicon, command);
          break;

        // No case exists for index 68, so that line is read and dropped; lines past index 70 are
        // dropped the same way.
        case 69:
          toolAction2 = new ToolAction2(name, actionicon, command);
          break;

        case 70:
          saveProjectAction = new SaveProjectAction(name, actionicon, command);
          break;

        }

        // The counter advances for every line, matched or not, which keeps later positions aligned
        // with their cases.
        i++;
        strLine = topreader.readLine();
      }

      topreader.close();
    } catch (Exception e) {
      // Any failure, whether I/O, a missing end marker or a malformed line, is printed and
      // swallowed. Actions already built are kept, and all later fields remain null.
      e.printStackTrace();
    }

    // Runs whether or not the section was read successfully.
    openAction = new OpenAction();
  }

  // Shared "empty.gif" icon, loaded once
  private Icon getEmptyIcon() {
    if (emptyIcon == null)
      emptyIcon = Globals.imageLoader.getIcon("empty.gif");
    return (emptyIcon);
  }

  /**
   * Adds three top-level menus to menubar. The first holds four view actions. The second holds two
   * submenus of nine and six actions. The third holds two submenus of three actions each. Every
   * action used here must already have been created by the constructor. Otherwise createMenuItem
   * is called on null, and the NullPointerException aborts the method before any menu has been
   * added to menubar.
   */
  public void addMenus(JComponent menubar) {
    JMenu tmp;

    JMenu viewMenu;
    JMenu viewMenu1;
    JMenu viewMenu2;

    JMenu docMenu;
    JMenu docMenu1;
    JMenu docMenu2;

    // Labels come from MenuStrings.strings by fixed index. Top-level menus get the blank icon and
    // a one-pixel top and bottom margin, while the nested submenus below get neither.
    viewMenu = new JMenu(MenuStrings.strings[19]);
    viewMenu.setIcon(getEmptyIcon());
    viewMenu.setMargin(new Insets(1, 0, 1, 0));
    viewMenu.add(flipHorizontal.createMenuItem());
    viewMenu.add(flipVertical.createMenuItem());
    viewMenu.add(pageUp.createMenuItem());
    viewMenu.add(prevPage.createMenuItem());

    // Built now but attached only as a submenu of docMenu further down.
    viewMenu1 = new JMenu(MenuStrings.strings[2]);
    viewMenu1.add(actionMenuItem2.createMenuItem());
    viewMenu1.add(copyAction3.createMenuItem());
    viewMenu1.add(executeAction.createMenuItem());
    viewMenu1.add(referenceAction.createMenuItem());
    viewMenu1.add(navigateAction.createMenuItem());
    viewMenu1.add(commandAction4.createMenuItem());
    viewMenu1.add(commandButton.createMenuItem());
    viewMenu1.add(toolbarActionA.createMenuItem());
    viewMenu1.add(viewRulersAction.createMenuItem());

    viewMenu2 = new JMenu(MenuStrings.strings[3]);
    viewMenu2.add(actionMenuItem.createMenuItem());
    viewMenu2.add(windowCloseAction.createMenuItem());
    viewMenu2.add(windowTileAction.createMenuItem());
    viewMenu2.add(commandAction3.createMenuItem());
    viewMenu2.add(sendCommandAction.createMenuItem());
    viewMenu2.add(sendCommandAction2.createMenuItem());

    // Receives the two submenus built above rather than action items. Its submenus use the labels
    // at indices 2 and 3, which the third menu's submenus reuse.
    docMenu = new JMenu(MenuStrings.strings[0]);
    docMenu.setIcon(getEmptyIcon());
    docMenu.setMargin(new Insets(1, 0, 1, 0));
    docMenu.add(viewMenu1);
    docMenu.add(viewMenu2);

    docMenu1 = new JMenu(MenuStrings.strings[2]);
    docMenu1.add(applyAction.createMenuItem());
    docMenu1.add(navigateAction2.createMenuItem());
    docMenu1.add(iconAction.createMenuItem());

    docMenu2 = new JMenu(MenuStrings.strings[3]);
    docMenu2.add(commandAction9.createMenuItem());
    docMenu2.add(showAboutAction.createMenuItem());
    docMenu2.add(pasteAction2.createMenuItem());

    // Third top-level menu, built on the same pattern with three actions in each submenu.
    tmp = new JMenu(MenuStrings.strings[1]);
    tmp.setIcon(getEmptyIcon());
    tmp.setMargin(new Insets(1, 0, 1, 0));
    tmp.add(docMenu1);
    tmp.add(docMenu2);

    // Menus reach the bar only here, so the bar's child order is this call order.
    menubar.add(viewMenu);
    menubar.add(docMenu);
    menubar.add(tmp);

  }

  /**
   * Adds one more top-level menu with two items to menubar and also returns it, so the caller can
   * keep a reference. Its label comes from StringTable3 rather than MenuStrings, and both actions
   * must already exist.
   */
  public JMenu createMenu(JComponent menubar) {
    JMenu docMenu;

    docMenu = new JMenu(StringTable3.strings[13]);
    docMenu.setIcon(getEmptyIcon());
    docMenu.setMargin(new Insets(1, 0, 1, 0));
    docMenu.add(openPageAction2.createMenuItem());
    docMenu.add(fullVersionAction.createMenuItem());

    menubar.add(docMenu);

    return (docMenu);
  }
}
