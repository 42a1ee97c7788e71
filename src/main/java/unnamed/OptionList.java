/*
 * Options for an entry, stored in three parallel Vectors that share an index: display name, value,
 * and a Boolean selection flag. The array form uses row 0 for names and row 1 for values, both in
 * the constructor and in toArray. getSelectedName returns the first flagged name, or null if none
 * is flagged.
 */
package unnamed;

import java.util.Vector;

/**
 * Gibt die Liste der Optionen zu einem Eintrag wieder.
 */

public class OptionList
{
	private Vector names;  // Text
	private Vector values; // Abkrzungen
	private Vector flags;  // selektiert
	private boolean modified;
	private boolean enabled;

	public OptionList(boolean enable)
	{
		names = new Vector();
		values = new Vector();
		flags = new Vector();
		enabled = enable;
		modified = false;
	}

	/**
	 * items[0] sets the count. items[1] and selects must be at least that long.
	 */
	public OptionList(String[][] items, boolean[] selects,
	                  boolean mod, boolean enable)
	{
		this(enable);

		for (int i = 0; i < items[0].length; i++) {
			names.add(items[0][i]);
			values.add(items[1][i]);
			flags.add(new Boolean(selects[i]));
		}
		modified = mod;
	}

	public void setAll(Vector itemNames, Vector itemValues,
	                   Vector itemFlags, boolean mod)
	{
		// Adopts the given Vectors by reference, so later changes by the caller show up here.
		names = itemNames;
		values = itemValues;
		flags  = itemFlags;
		modified = mod;
	}

	public int size()
	{
		return names.size();
	}

	public String[][] toArray()
	{
		String[][] result = new String[2][names.size()];

		for (int i = 0; i < names.size(); i++) {
			result[0][i] = names.get(i).toString();
			result[1][i] = values.get(i).toString();
		}
		return result;
	}

	public String getName(int index)
	{
		return names.get(index).toString();
	}

	public String getValue(int index)
	{
		return values.get(index).toString();
	}

	/**
	 * Abfrage, ob das Element index selektiert ist
	*/
	public boolean isFlagged(int index)
	{
		return ((Boolean)flags.get(index)).booleanValue();
	}

	public boolean isModified()
	{
		return modified;
	}

	public void setEnabled(boolean value)
	{
		enabled = value;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Example: with flags false, true, true, the second name is returned.
	 */
	public String getSelectedName()
	{
		for (int i = 0; i < flags.size(); i++) {
			if (((Boolean)flags.get(i)).booleanValue()) {
				return names.get(i).toString();
			}
		}
		return null;
	}

	public OptionList copy()
	{
		OptionList param =  new OptionList(enabled);

		for (int i = 0; i < names.size(); i++) {
			// New String and Boolean objects and fresh Vectors, so editing the copy does not touch
			// this list. The cast requires every name and value to be a String.
			param.names.add(new String((String)names.get(i)));
			param.values.add(new String((String)values.get(i)));
			param.flags.add(new Boolean(((Boolean)flags.get(i)).booleanValue()));
		}
		param.modified = modified;

		return param;
	}
}
