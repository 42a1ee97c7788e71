/*
 * Plain AWT container whose children are placed by explicit bounds.
 */
package unnamed;

import java.awt.Container;

public class NullLayoutPanel extends Container {
	public NullLayoutPanel() {
		this.setLayout(null);
	}
}
