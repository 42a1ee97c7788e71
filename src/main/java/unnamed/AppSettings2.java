/*
 * Holds application-wide state as public static fields. These are references to the main window
 * and its panels, three current-object slots that start as null, a shared helper, a few settings
 * and a shadow colour, plus a factory method for etched borders. Other code reads and assigns
 * these fields directly, so a panel field stays null until some caller stores a reference in it.
 */
package unnamed;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class AppSettings2 { 
    public static MainFrame mainWindow;
    public static ToolbarPanel toolBar;
    public static ButtonToolBar preferences;
    public static InfoPanel documentHolder;
    public static MainMenuBar statusBar;
    public static XpgFileChooser colorScheme;
    public static ProgressDialog2 eventBus;
    public static RulerScrollPane clipboard;
    public static TabbedPanel styles;
    public static ProjectTreePanel dialogs;
    public static ObjectEditorPanel workspace;
    public static ToolkitPanel toolkit;
    public static ToolBarPanel2 selection;
    public static HelpBrowser cursor;
    public static OptionsPanel2 layout;
    public static ImageStylePanel icons;
    public static GradientPanel renderer;
    public static PanelSet navigator;
    public static DiagramPanel controller;
    /**
     * These three slots start empty, so readers must handle null until a value is assigned.
     */
    public static ChangeApplier currentDocument = null;
    public static ColorListener2 activePage = null;
    public static SliderListener activeTool = null;
    public static AppLauncher menus;
    /**
     * Created eagerly when the class loads, so it is available before any window field is set.
     */
    public static GlobalHelper helper = new GlobalHelper();
    public static int maxHistory = 10;
    public static LookAndFeelSettings listener;
    public static boolean debugMode = true;
    // Semi-transparent variant of the look and feel's dark shadow colour
    public static Color shadowColor = new Color(UIManager.getColor("controlDkShadow").getRed(), UIManager.getColor("controlDkShadow").getGreen(), UIManager.getColor("controlDkShadow").getBlue(), 150);

    /**
     * Delegates to the Swing factory each time it is called, with no caching of its own.
     */
    public static Border etchedBorder() {
        return BorderFactory.createEtchedBorder();
    }
}
