/*
 * Starts the application: it loads settings, installs a custom event queue and the look and feel,
 * creates the main window behind a splash screen, and then fills the shared static fields of
 * Globals, AppSettings2 and Session with managers and panels before showing the window. main calls
 * launch, which may first run a validity check, and launch hands off to initialize, which builds
 * the components in a fixed order while moving the splash progress from 3 to 100. Any exception
 * that escapes this chain is caught once in main, logged to a file and reported in a dialog.
 * Startup ends by opening a project file named on the command line or, failing that, by showing
 * the welcome dialog.
 */
package main;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import unnamed.ActionMenuBuilder;
import unnamed.AppLauncher;
import unnamed.AppSettings;
import unnamed.AppSettings2;
import unnamed.AttributeRegistry;
import unnamed.BoundsEventQueue;
import unnamed.ButtonToolBar;
import unnamed.ClipboardManager;
import unnamed.ComponentActions;
import unnamed.CurrentItem;
import unnamed.DiagramPanel;
import unnamed.ElementFactory;
import unnamed.Exporter;
import unnamed.FeatureFlags;
import unnamed.FileManager;
import unnamed.GradientPanel;
import unnamed.Globals;
import unnamed.HelpBrowser;
import unnamed.ImageStylePanel;
import unnamed.InfoPanel;
import unnamed.LookAndFeelSettings;
import unnamed.MainFrame;
import unnamed.MainMenuBar;
import unnamed.MenuStateManager;
import unnamed.ObjectEditorPanel;
import unnamed.OptionsPanel2;
import unnamed.PanelSet;
import unnamed.ProgressDialog2;
import unnamed.ProjectLoader;
import unnamed.ProjectTreePanel;
import unnamed.RemoteUploader;
import unnamed.RenderingSupport;
import unnamed.ResourceLoader;
import unnamed.RulerScrollPane;
import unnamed.SelectionManager;
import unnamed.SettingsManager;
import unnamed.Session;
import unnamed.SplashWindow;
import unnamed.TabbedPanel;
import unnamed.TextLayouter;
import unnamed.ToolBarPanel2;
import unnamed.ToolbarPanel;
import unnamed.ToolkitPanel;
import unnamed.UsageTracker;
import unnamed.UserPrefs;
import unnamed.WelcomeDialog;
import unnamed.XpgFileChooser;

/**
 * Main class to start the application.
 *
 */
public class Start
{

	public static void main(String[] args)
	{
		// Every failure during startup, including one thrown deep inside initialize, lands in the
		// single catch below, so there is no partial recovery: the user sees one dialog and the
		// process exits.
		try
		{
			
			launch(args);
		
		}
        catch (Exception e)
        {
        	e.printStackTrace();
        	// The trace goes both to standard error and to start_err.log, so it is kept even when
        	// no console is attached.
        	logError(e);
        	JOptionPane.showMessageDialog(null, e.getClass().getName() + ": " + e.getMessage(),
                    "Error launching " + "Xpage Internet Studio", JOptionPane.ERROR_MESSAGE);
            // Exiting is needed because the main window and splash may already exist, and open
            // Swing windows would otherwise keep the JVM running; the exit status is 0 even here.
            System.exit(0);
        }
	}

    /**
     * Appends one block per failure to start_err.log in the working directory: blank line, local
     * date-time stamp, blank line, stack trace, blank line and a separator row, so repeated
     * failures pile up as separate entries.
     */
    private static void logError(Exception ex)
	{
		// Any error while writing the log is swallowed, so a failing log never hides the original
		// exception that main goes on to show.
		try
		{
			// The true flag opens the file in append mode, creating it if it does not exist.
			PrintWriter pw = new PrintWriter(new FileWriter(new File("start_err.log"), true));
			pw.println();
			pw.println(DateFormat.getDateTimeInstance().format(new Date(System.currentTimeMillis())));
			pw.println();
			ex.printStackTrace(pw);
			pw.println();
			pw.println("=================================================");
			pw.close();
		}
		catch (Exception dummy) {}
	}
    
    /**
     * Settings are loaded first because the validity check below reads AppSettings.settings; the
     * event queue and look and feel are set up before any window is created.
     */
    private static void launch(String[] args)
        throws Exception
    {   
    	//load application level settings
        AppSettings.loadSettings();		

        //install custom event queue
        Globals.mainFrame = new BoundsEventQueue();
        // Once pushed, this queue receives all later AWT events; it is stored in Globals.mainFrame
        // before the push.
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(Globals.mainFrame);

        //setup look and feel
        AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");
        // All Alloy properties are set before installLookAndFeel runs below, so they are in place
        // when the look and feel is installed.
        AlloyLookAndFeel.setProperty("alloy.isPopupShadowEffectEnabled", "false");
        AlloyLookAndFeel.setProperty("alloy.isToolbarEffectsEnabled", "false");
        AlloyLookAndFeel.setProperty("alloy.isButtonPulseEffectEnabled", "false");
        AlloyLookAndFeel.setProperty("alloy.isLookAndFeelFrameDecoration", "true");
        AlloyLookAndFeel.setProperty( "alloy.titlePaneTextAlignment", "left" );
        AppSettings2.listener = new LookAndFeelSettings();
        AppSettings2.listener.installLookAndFeel();

        //initialize root components
        Globals.settings = new UserPrefs();
        Globals.imageLoader = new ResourceLoader();
        AppSettings2.mainWindow = new MainFrame();
        // The frame stays disabled while its parts are still being created; initialize enables it
        // again just before the splash is hidden, in both of its final branches.
        AppSettings2.mainWindow.setEnabled(false);

        //show splash screen
        SplashWindow sw = new SplashWindow(AppSettings2.mainWindow);
        sw.setVisible(true);

        // validate application if required
        if (FeatureFlags.isFeature11() && !AppSettings.settings.isValid())
        {
        	// Keeps asking for validation and reloading settings while promptLicense returns
        	// true. The loop only ends when the user stops, and validity is checked again
        	// afterwards.
        	while (AppSettings.settings.promptLicense(sw))
        	{
        		AppSettings.loadSettings();
        	}
        	// Validity is read again after the loop because the loop ends when the user stops, not
        	// when the settings become valid; an invalid result exits without building any UI.
        	if (AppSettings.settings.isValid())
        	{
        		sw.refresh();
        		initialize(args, sw);
        	}
        	else
        	{
    			System.exit(0);        			
        	}
        }
        else
        {
        	initialize(args, sw);
        }
    }
    
    private static void initialize(String[] args, SplashWindow sw)
    throws Exception
    {
        // The managers in Globals and Session are created before any panel; shown classes such as
        // EditorPopupMenu read Globals.actionSet and Globals.imageLoader in their constructors and
        // would throw a NullPointerException if those were still null.
        Globals.actionSet = new ActionMenuBuilder();     
        Globals.viewManager = new MenuStateManager();
        Globals.listModels = new ClipboardManager();
        Globals.renderers = new RenderingSupport();
        // Progress values are fixed per step and only ever increase, reaching 84 once every
        // component exists and 100 just before the arguments are checked.
        sw.setProgress(3);
        Globals.clipboard = new UsageTracker();
        Globals.treeModels = new FileManager();
        Globals.tableModels = new CurrentItem();
        Globals.dialogs = new ProjectLoader();
        Globals.menus = new Exporter();
        Globals.editors = new RemoteUploader();
        sw.setProgress(6);
        Globals.handlers = new AttributeRegistry();
        Globals.toolBars = new ElementFactory();
        Globals.statusBars = new ComponentActions();
        Globals.mediaPlayers = new SettingsManager();
        sw.setProgress(10);
        Session.selectionManager = new SelectionManager();
        sw.setProgress(14);
        AppSettings2.preferences = new ButtonToolBar();    
        sw.setProgress(18);
        AppSettings2.documentHolder = new InfoPanel();     
        sw.setProgress(22);
        AppSettings2.statusBar = new MainMenuBar();          
        sw.setProgress(26);
        AppSettings2.colorScheme = new XpgFileChooser();  
        sw.setProgress(30);
        AppSettings2.eventBus = new ProgressDialog2(AppSettings2.mainWindow);
        sw.setProgress(34);
        AppSettings2.clipboard = new RulerScrollPane();   
        sw.setProgress(38);
        AppSettings2.styles = new TabbedPanel();
        sw.setProgress(42);
        AppSettings2.dialogs = new ProjectTreePanel();         
        sw.setProgress(46);
        AppSettings2.workspace = new ObjectEditorPanel(); 
        sw.setProgress(50);
        AppSettings2.toolkit = new ToolkitPanel();    
        sw.setProgress(54);
        AppSettings2.selection = new ToolBarPanel2(); 
        sw.setProgress(58);
        AppSettings2.cursor = new HelpBrowser();    
        sw.setProgress(62);
        AppSettings2.layout = new OptionsPanel2();       
        sw.setProgress(64);
        AppSettings2.icons = new ImageStylePanel();
        sw.setProgress(68);
        AppSettings2.toolBar = new ToolbarPanel();
        sw.setProgress(72);
        AppSettings2.navigator = new PanelSet(AppSettings2.mainWindow);
        sw.setProgress(76);
        AppSettings2.renderer = new GradientPanel();       
        sw.setProgress(78);
        AppSettings2.controller = new DiagramPanel();      
        sw.setProgress(80);
        AppSettings2.menus = new AppLauncher();
        sw.setProgress(84);
        
        //determine clickable buttons
        Globals.viewManager.setEnabledAll(false);
              
        //initialize layout
        sw.setProgress(88);
        // buildLayout runs only after every AppSettings2 field above has been assigned.
        AppSettings2.mainWindow.buildLayout();
        sw.setProgress(92);
       
        //show application
        AppSettings2.mainWindow.setVisible(true);
        // TextLayouter is created only after the main window is visible and receives that window.
        Globals.keyBindings = new TextLayouter(AppSettings2.mainWindow);
        
        //fullscreen
        if (System.getProperty("os.name").indexOf("Windows") >= 0)
        {
            //maximize the main window
            AppSettings2.mainWindow.setSize(600, 400);
            // The 600x400 size set first is the normal-state size the frame returns to when
            // un-maximized; MAXIMIZED_BOTH then fills the screen.
            AppSettings2.mainWindow.setExtendedState(JFrame.MAXIMIZED_BOTH);
        }
        else
        {
            //get screen insets for full screen
            Toolkit t = AppSettings2.mainWindow.getToolkit();
            Dimension d = t.getScreenSize();
            // Elsewhere the frame is sized to the screen minus its insets; a 1920x1080 screen with
            // a 40-pixel bottom inset gives bounds (0, 0, 1920, 1040).
            Insets i = t.getScreenInsets(AppSettings2.mainWindow.getGraphicsConfiguration());
            AppSettings2.mainWindow.setBounds(i.left, i.top, d.width - i.left
                    - i.right, d.height - i.top - i.bottom);
        }
        
        //finish initialization
        sw.setProgress(96);
        
        //refresh workspace
        AppSettings2.mainWindow.refreshWorkspace();
        
        // Mode 0 is the same mode FileCellEditor.handle returns to after a pick, so the editor
        // starts in that default mode.
        Globals.viewManager.setMode((byte) 0);
        sw.setProgress(100);

        //check arguments
        File file = null;
        // A project is opened only for exactly one argument naming an existing file whose name
        // ends in .xpg in any letter case; two arguments, a missing file or another extension fall
        // through to the welcome dialog.
        if (args != null && args.length == 1)
        {
            File f = new File(args[0]);
            if (f.exists() && f.getName().toUpperCase().endsWith(".XPG"))
            {
                file = f;
            }
        }
        
        if (file != null){
            // In both branches the main window is enabled and the splash hidden before the project
            // opens or the welcome dialog appears.
            AppSettings2.mainWindow.setEnabled(true);
            sw.setVisible(false);
            Globals.dialogs.openProject(file, false, false);
        }else {
            //show welcome window
            WelcomeDialog wd = new WelcomeDialog(AppSettings2.mainWindow);
            AppSettings2.mainWindow.setEnabled(true);
            sw.setVisible(false);
            wd.show();
        }
    }
}
