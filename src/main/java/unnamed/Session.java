package unnamed;

import java.awt.Point;

/**
 * The studio's state: the open project, the selection on its current page, the element kind
 * being inserted, the kinds that may be picked, and the point of the last popup.
 */
public class Session {
	// open project, null while none is open
	public static DocumentManager documents;

	// selection on the current page, created in Start
	public static SelectionManager selectionManager;

	// kind of the element being inserted (index into ComponentAssets)
	public static byte mode;

	// kinds that may be picked while a pick (mode 3) runs
	public static boolean[] enabledTypes = new boolean[20];

	// point of the last popup in the page canvas
	public static Point popupPoint = new Point();

	/**
	 * Sets the pick flags for all 20 kinds at once: argument bN becomes enabledTypes[N]. The array
	 * is filled in place rather than replaced, so references held elsewhere see the new flags.
	 */
	public static void setSelectionFlags(boolean b0, boolean b1, boolean b2, boolean b3,
			boolean b4, boolean b5, boolean b6, boolean b7, boolean b8, boolean b9,
			boolean b10, boolean b11, boolean b12, boolean b13, boolean b14, boolean b15,
			boolean b16, boolean b17, boolean b18, boolean b19) {
		enabledTypes[0] = b0;
		enabledTypes[1] = b1;
		enabledTypes[2] = b2;
		enabledTypes[3] = b3;
		enabledTypes[4] = b4;
		enabledTypes[5] = b5;
		enabledTypes[6] = b6;
		enabledTypes[7] = b7;
		enabledTypes[8] = b8;
		enabledTypes[9] = b9;
		enabledTypes[10] = b10;
		enabledTypes[11] = b11;
		enabledTypes[12] = b12;
		enabledTypes[13] = b13;
		enabledTypes[14] = b14;
		enabledTypes[15] = b15;
		enabledTypes[16] = b16;
		enabledTypes[17] = b17;
		enabledTypes[18] = b18;
		enabledTypes[19] = b19;
	}
}
