package unnamed;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A panel with a matte border at the bottom and right.
 */
public class BorderedPanel2 extends JPanel {
    private ImageEditor owner;

    /**
     * Construct the panel.
     */
    public BorderedPanel2(ImageEditor parent) {
    	// A null layout manager means children must be positioned by hand.
    	super( null );
        owner = parent;

        setOpaque(true);
        setBackground(UIManager.getColor("control"));
        // A one-pixel line on the bottom and right only, drawn in the look-and-feel text color.
        setBorder(BorderFactory.createMatteBorder
                  (0, 0, 1, 1, UIManager.getColor("controlText")));
    }
    
}
