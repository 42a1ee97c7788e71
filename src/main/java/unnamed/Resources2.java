/*
 * Static holders for label strings and icons, null until assigned.
 */
package unnamed;

import javax.swing.Icon;

public final class Resources2
{
	public static String[] labels;
	public static Icon[] icons;
}
