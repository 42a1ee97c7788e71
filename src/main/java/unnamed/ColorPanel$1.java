/*
 * Scroll pane around the given component whose maximum and preferred widths always equal the
 * owning panel's content panel's current width, while heights stay as JScrollPane computes them.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
 * Scroll pane whose width follows the owning panel's content panel.
 */
public class ColorPanel$1
        extends JScrollPane {
    private final ColorPanel panel;


    public ColorPanel$1(ColorPanel colorPanel, Component object) {
        super(object);
        this.panel = colorPanel;
    }


    public Dimension getMaximumSize() {
        Dimension d = super.getMaximumSize();
        // Width is read at each call, so layout follows the content panel as it resizes.
        d.width = ColorPanel.getContentPanel(panel).getWidth();
        return d;
    }


    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        d.width = ColorPanel.getContentPanel(panel).getWidth();
        return d;
    }
}
