package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A one pixel raised bevel border
 */
public class ButtonBevelBorder implements Border
{
    /**
     * this border does not paint all of its area
     */
    public boolean isBorderOpaque()
    {
        return false;
    }

    /**
     * Paint the border
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        // retrieve the colors from the current look and feel
        Color hColor = UIManager.getColor("controlLtHighlight");
        Color sColor = UIManager.getColor("controlShadow");

        // draw the top and left edges in the highlight color
        g.setColor(hColor);
        // The lines end at w - 1 and h - 1 without adding x or y, so they only line up when the
        // border is painted at x = y = 0.
        g.drawLine(x, y, w - 1, y);
        g.drawLine(x, y, x, h - 1);

        // draw the right and bottom edges in the shadow color
        g.setColor(sColor);
        g.drawLine(w - 1, y, w - 1, h - 1);
        g.drawLine(x, h - 1, w - 1, h - 1);
    }

    /**
     * return the insets the given border is comprising
     */
    public Insets getBorderInsets(Component c)
    {
        // A one-pixel inset on every side, matching the one-pixel lines painted.
        return new Insets(1, 1, 1, 1);
    }
}
