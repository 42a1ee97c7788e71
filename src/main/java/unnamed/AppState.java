/*
 * Application-wide mutable state kept in public static fields that any class can read and change.
 * Nothing here synchronises access.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class AppState
{
	public static boolean
		enabled = true;
	public static PageLoader mainWindow;
	public static Hashtable cache;
	
	public static int counter = 0;
	public static Vector pending = new Vector();
	public static AppPanel currentTool = null;
	public static int selectedIndex = -1;
	public static boolean busy = false;
	public static Vector history = new Vector();
	public static DropDownList activeItem = null;
	public static PaintablePanel activeDocument = null;
	public static AboutMenu settings;
	/**
	 * ARGB values with the alpha byte FF, meaning fully opaque.
	 */
	public static int backgroundColor = 0xFFD7D7D7;
	public static int gridColor = 0xFFD2D2D2;
	public static boolean showGrid = true;
}
