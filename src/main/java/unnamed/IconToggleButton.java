/*
 * Non-focusable toggle buttons fixed at 21 pixels high: a square icon-only variant whose icon is
 * loaded by resource name, and a left-aligned icon-and-text variant that keeps its natural width.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * A non-focusable ToggleButton with a fixed height of 21 pixels.
 */
public class IconToggleButton extends JToggleButton {
    
    public IconToggleButton(String resName, ActionListener l) {
        super(Globals.imageLoader.getIcon( resName) );

        setFocusable(false);
        addActionListener(l);

	    setPreferredSize(new Dimension(21, 21));
	    setMinimumSize(new Dimension(21, 21));
	    setMaximumSize(new Dimension(21, 21));
    }

    public IconToggleButton(Icon name, String text, ActionListener l) {
        super( text,name );

        setHorizontalAlignment(SwingConstants.LEFT);
        setFocusable(false);
        addActionListener(l);

	    // The width is the button's own preferred width for its text and icon, so only the height
	    // is pinned; the two lines after this read the same width back from the size just set.
	    setPreferredSize(new Dimension(getPreferredSize().width, 21));
	    setMinimumSize(new Dimension(getPreferredSize().width, 21));
	    setMaximumSize(new Dimension(getPreferredSize().width, 21));
    }
    
}
