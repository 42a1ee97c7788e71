package unnamed;

import javax.swing.JLabel;

/**
 * Label that changes its look while the mouse is over it; the owner calls setHovered from its
 * mouse listener.
 */
public abstract class HoverLabel extends JLabel {

    /**
     * Subclasses change their look here. Callers pass false when the pointer leaves.
     */
    public abstract void setHovered(boolean hovered);
}
