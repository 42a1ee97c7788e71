/*
 * Square icon that reports size pixels for width and height; paintIcon outlines it one pixel wide
 * in color, using size - 1 so the outline fits that area, and draws nothing while color is null.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class BoxIcon implements Icon {
    private Color color;
    private int size;

    public BoxIcon() {
        this(null, 11);
    }

    private BoxIcon(Color color, int size) {
        this.color = color;
        this.size = size;
    }

    public void paintIcon(Component c, Graphics g, int xPos, int yPos) {
        if (this.color != null) {
            g.setColor(this.color);
            g.drawRect(xPos, yPos, this.size - 1, this.size - 1);
        }
    }

    public int getIconWidth() {
        return this.size;
    }

    public int getIconHeight() {
        return this.size;
    }
}
