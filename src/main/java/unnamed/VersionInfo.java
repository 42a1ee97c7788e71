/*
 * Static tables: an unset names array and nine-slot arrays of frames, menu items and version
 * strings, two of them null.
 */
package unnamed;

public class VersionInfo
{

	public static String names[];
	public static ComponentBase frames[] = new ComponentBase[9];
	public static ToolCheckItem menus[] = new ToolCheckItem[9];
	public static String versions[] = {
		"7.5.4", "7.5.1", "7.5.3", "7.5.2", "7.5.5", null, "7.5.8", "7.3", null
	};

}
