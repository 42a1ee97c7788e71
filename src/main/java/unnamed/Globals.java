/*
 * Holds application-wide instances in public static fields so any class can reach them;
 * ToolbarPanel, for example, reads actionSet and settings from here.
 */
package unnamed;

// Klasse Globals
// Container für globale Instanzen

public class Globals
{
	/**
	 * Every field is null until some code assigns it, so readers depend on start-up order.
	 */
	static public BoundsEventQueue mainFrame;
	
	// globaler Bildlader
	static public ResourceLoader imageLoader;
	
	// ActionSet
	static public ActionMenuBuilder actionSet;
	
	static public MenuStateManager viewManager;
	
	static public ClipboardManager listModels;

	// Anwendungseinstellungen
	static public UserPrefs settings;
	
	static public RenderingSupport renderers;

  static public UsageTracker clipboard;

  static public FileManager treeModels;

  static public CurrentItem tableModels;

  static public ProjectLoader dialogs;

  static public Exporter menus;

  static public RemoteUploader editors;
  
  static public AttributeRegistry handlers;
  
  static public ElementFactory toolBars;
  
  static public ComponentActions statusBars;

  static public SettingsManager mediaPlayers;

  static public TextLayouter keyBindings;
}
