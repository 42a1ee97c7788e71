/*
 * Paints a small beveled button with a downward-pointing triangle for a DropDownList, and toggles
 * that list when it is pressed. All colours come from the owner's context, and mouse events go
 * both to a ComponentMouseHandler bound to the list and to this button.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class ArrowButton extends FilteredContainer implements MouseListener {

    private int[] xPoints;
    private int[] yPoints;
    private Point arrowCenter;
    /**
     * The list that supplies the colour context and is toggled on press.
     */
    private DropDownList owner;

    public ArrowButton(DropDownList dropdownlist) {
        super(dropdownlist.context);
        xPoints = new int[3];
        yPoints = new int[3];
        owner = dropdownlist;
        addMouseListener(new ComponentMouseHandler(dropdownlist.context, dropdownlist));
        addMouseListener(this);
    }

    public void paintContent(Graphics graphics) {
        int i = getSize().width;
        int j = getSize().height;
        graphics.setColor(owner.context.getColor(IntegerConstants.VALUE_45));
        graphics.fillRect(0, 0, i, j);
        graphics.setColor(owner.context.getColor(IntegerConstants.VALUE_49));
        // Two nested bevels are drawn. The outer top and left edges use one colour and the outer
        // bottom and right use another; the same split is then repeated one pixel inside.
        graphics.drawLine(0, 0, i - 2, 0);
        graphics.drawLine(0, 0, 0, j - 2);
        graphics.setColor(owner.context.getColor(IntegerConstants.VALUE_50));
        graphics.drawLine(0, j - 1, i - 1, j - 1);
        graphics.drawLine(i - 1, 0, i - 1, j - 1);
        graphics.setColor(owner.context.getColor(IntegerConstants.VALUE_47));
        graphics.drawLine(1, 1, i - 3, 1);
        graphics.drawLine(1, 1, 1, j - 3);
        graphics.setColor(owner.context.getColor(IntegerConstants.VALUE_48));
        graphics.drawLine(1, j - 2, i - 2, j - 2);
        graphics.drawLine(i - 2, 1, i - 2, j - 2);
        graphics.setColor(owner.context.getColor(IntegerConstants.VALUE_44));
        // Both coordinates of the triangle's corner come from the width i. For a 16-pixel-wide
        // button the corner is (5, 6) and the vertices are (5,6), (12,6) and (8,10), a triangle 7
        // wide and 4 tall with its tip below.
        arrowCenter = new Point(i / 2 - 3, i / 2 - 2);
        xPoints[0] = arrowCenter.x;
        yPoints[0] = arrowCenter.y;
        xPoints[1] = arrowCenter.x + 7;
        yPoints[1] = arrowCenter.y;
        xPoints[2] = arrowCenter.x + 3;
        yPoints[2] = arrowCenter.y + 4;
        graphics.fillPolygon(xPoints, yPoints, 3);
    }

    public void mouseClicked(MouseEvent mouseevent) {
    }

    /**
     * Acts on press rather than on click, so the list opens or closes as soon as the button goes
     * down.
     */
    public void mousePressed(MouseEvent mouseevent) {
        owner.toggle();
    }

    public void mouseReleased(MouseEvent mouseevent) {
    }

    public void mouseEntered(MouseEvent mouseevent) {
    }

    public void mouseExited(MouseEvent mouseevent) {
    }

}
