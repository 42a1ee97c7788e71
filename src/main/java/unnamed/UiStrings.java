package unnamed;

/**
 * Static class to hold all UI strings, such as item names and dialog box titles.
 */
public class UiStrings {

	// ***************************
	// ********* MEMBERS *********
	// ***************************

	public static String[] labels;

}
