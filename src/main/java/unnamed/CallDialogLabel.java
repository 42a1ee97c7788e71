/*
 * Builds small non-focusable labels, 15 by 14 pixels, that show the calldialog.gif icon. The icon
 * is loaded on the first create call and shared by every later label, and the private constructor
 * leaves create as the only way to get one.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;

public class CallDialogLabel extends JLabel {
    private static Icon icon;
    
    public static CallDialogLabel create() {
        if (icon == null) {
            icon = Globals.imageLoader.getIcon("calldialog.gif");
        }
        CallDialogLabel c = new CallDialogLabel();
        c.setPreferredSize(new Dimension(15, 14));
        c.setFocusable(false);
        return c;
    }

    private CallDialogLabel() {
        super(icon);
    }
}
