package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * 11 by 11 pixel triangle for a sorted table column: direction 0 points up, 1 points down. The
 * edges are drawn in the light and dark control colours, swapped when not raised, and in the
 * stronger shades when pressed.
 */
public class SortArrowIcon implements Icon {
    private static final int SIZE = 11;
    private int direction;
    private Color light;
    private Color dark;

    public SortArrowIcon(int direction, boolean raised, boolean pressed) {
        this.direction = direction;
        Color hi = UIManager.getColor(pressed ? "controlLtHighlight" : "controlHighlight");
        Color lo = UIManager.getColor(pressed ? "controlDkShadow" : "controlShadow");
        light = raised ? hi : lo;
        dark = raised ? lo : hi;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // With SIZE 11 and x = 0: left is 0, right 10 and mid 5. Top y+1 and bottom y+9 leave one
        // blank row above and below.
        int left = x, right = x + SIZE - 1, mid = x + SIZE / 2;
        int top = y + 1, bottom = y + SIZE - 2;
        // Up arrow: the left edge is in the light colour, the right edge and base in the dark one.
        if (direction == 0) {
            g.setColor(light);
            g.drawLine(mid, top, left, bottom);
            g.setColor(dark);
            g.drawLine(mid, top, right, bottom);
            g.drawLine(left, bottom, right, bottom);
        } else {
            g.setColor(light);
            g.drawLine(left, top, right, top);
            g.drawLine(left, top, mid, bottom);
            g.setColor(dark);
            g.drawLine(right, top, mid, bottom);
        }
    }

    public int getIconWidth() {
        return SIZE;
    }

    public int getIconHeight() {
        return SIZE;
    }
}
