/*
 * Check-box menu item, initially unchecked, labelled from VersionInfo.names at its index, which it
 * keeps public.
 */
package unnamed;

import javax.swing.JCheckBoxMenuItem;

public class ToolCheckItem extends JCheckBoxMenuItem {
    public byte index;

    public ToolCheckItem(byte index) {
        super(VersionInfo.names[index], false);
        this.index = index;
    }
}
