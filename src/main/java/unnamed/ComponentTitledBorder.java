package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * TitledBorder that shows a component instead of title text. The title component is not added
 * here; it must be placed in the container where computeTitleRect puts it.
 */
public class ComponentTitledBorder extends TitledBorder {
    private JComponent titleComponent;

    ////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ////////////////////////////////////////////////////////////////////////////
    public ComponentTitledBorder(JComponent component) {
        // With a null border the UI default TitledBorder line is used.
        this(null, component, LEFT, TOP);
    }

    public ComponentTitledBorder(Border b) {
        // There is no title component, and paintBorder calls titleComponent.repaint and
        // computeTitleRect, which need one.
        this(b, null, LEFT, TOP);
    }

    private ComponentTitledBorder(Border b, JComponent component,
            int justification, int position) {
        super(b, null, justification, position, null, null);
        titleComponent = component;
        if (b == null)
            border = super.getBorder(); // is there not a way to access border
                                        // created by UI
    }

    ////////////////////////////////////////////////////////////////////////////
    // METHODS TO BE OVERRIDDEN FROM TitledBorder
    ////////////////////////////////////////////////////////////////////////////
    /**
     * Paint the border and title.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width,
            int height) {
        // The line is drawn 2 px inside the area given. For TOP it then moves down so the line
        // goes through the middle of the title.
        Rectangle rectBorder = new Rectangle(x + 2, y + 2, width - 4,
                height - 4);
        Insets insets;
        if (border != null) {
            insets = border.getBorderInsets(c);
        } else {
            insets = new Insets(0, 0, 0, 0);
        }
        Rectangle rectBorderGraphic = new Rectangle(x, y, width, height);

        Insets grInsets = getBorderInsets(c);
        Rectangle rectComp = computeTitleRect(rectBorderGraphic, grInsets);
        int borderY;
        switch (titlePosition) {
        case ABOVE_TOP:
            break;
        case DEFAULT_POSITION:
        case TOP:
            // Example: top inset 20 and line inset 2 give borderY = 10 - 2 - 2 = 6, so the line
            // starts 6 px lower.
            borderY = (grInsets.top / 2) - insets.top - 2;
            rectBorder.y = rectBorder.y + borderY;
            rectBorder.height = rectBorder.height - borderY;
            break;
        case BELOW_TOP:
        case ABOVE_BOTTOM:
            break;
        case BOTTOM:
            // Only the height changes, which raises the bottom line to the middle of the title.
            borderY = (grInsets.bottom / 2) - insets.bottom - 2;
            rectBorder.height = rectBorder.height - borderY;
            break;
        }// switch

        switch (titlePosition) {
        case ABOVE_BOTTOM:
        case TOP:
        case BOTTOM:
        case BELOW_TOP:
            // do nothing
            break;
        case ABOVE_TOP:
            // title outside the border line: correct the size
            borderY = rectComp.height + 2;
            rectBorder.y = rectBorder.y + borderY;
            rectBorder.height = rectBorder.height - borderY;
            break;
        case BELOW_BOTTOM:
            borderY = rectComp.height + 2;
            rectBorder.height = rectBorder.height - borderY;
            break;
        }// switch

        // A null border means the UI gave no default; this call would then fail.
        border.paintBorder(c, g, rectBorder.x, rectBorder.y, rectBorder.width,
                rectBorder.height);

        // clear the area behind the title component
        Color col = g.getColor();
        // The panel background fills the title area so the border line does not show behind the
        // component.
        g.setColor(c.getBackground());
        g.fillRect(rectComp.x, rectComp.y, rectComp.width, rectComp.height);
        g.setColor(col);

        titleComponent.repaint();
    }

    /**
     * Reinitialize the insets parameter with this Border's current Insets.
     * 
     * @param c the component for which this border insets value applies
     * @param insets the object to be reinitialized
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        Insets borderInsets;
        if (border != null) {
            borderInsets = border.getBorderInsets(c);
        } else {
            borderInsets = new Insets(0, 0, 0, 0);
        }
        // 4 px is added on each side, leaving room for the 2 px offset of the line on both edges.
        insets.top = 4 + borderInsets.top;
        insets.right = 4 + borderInsets.right;
        insets.bottom = 4 + borderInsets.bottom;
        insets.left = 4 + borderInsets.left;

        if (c == null || titleComponent == null)
            return insets;

        int compHeight = 0;
        if (titleComponent != null)
            compHeight = titleComponent.getPreferredSize().height;
        switch (titlePosition) {
        case ABOVE_TOP:
            insets.top += compHeight + 2;
            break;
        case DEFAULT_POSITION:
        case TOP:
            // TOP and BOTTOM grow only by the amount the title is taller than the line's inset.
            // Example: title 16 and line top 2 add 14.
            insets.top += Math.max(compHeight, borderInsets.top)
                    - borderInsets.top;
            break;
        case BELOW_TOP:
            insets.top += compHeight + 2;
            break;
        case ABOVE_BOTTOM:
            insets.bottom += compHeight + 2;
            break;
        case BOTTOM:
            insets.bottom += Math.max(compHeight, borderInsets.bottom)
                    - borderInsets.bottom;
            break;
        case BELOW_BOTTOM:
            insets.bottom += compHeight + 2;
            break;
        }// switch
        return insets;
    }

    /**
     * Return a rectangle the size of the specified Component's preferred size
     * that lies embedded within the border of the given box. The location for
     * the rectangle is dependent on the border's justification/position
     * attributes.
     * 
     * @param box the rectangular area to base the computations on
     * @param insets the insets of this border
     * @return a new rectangle as described above
     */
    public Rectangle computeTitleRect(Rectangle box, Insets insets) {
        Dimension compDim = titleComponent.getPreferredSize();
        Rectangle compRect = new Rectangle(0, 0, compDim.width, compDim.height);
        switch (titlePosition) {
        case ABOVE_TOP:
            compRect.y = 2;
            break;
        case DEFAULT_POSITION:
        case TOP:
            // 5 / 2 is integer division and equals 2. Example: top 20 and title 16 give y = 2 +
            // (20 - 2 - 2 - 16) / 2 = 2.
            compRect.y = 2 + ((insets.top - (5 / 2) - 2 - compDim.height) / 2);
            break;
        case BELOW_TOP:
            compRect.y = insets.top - compDim.height - 2;
            break;
        case ABOVE_BOTTOM:
            compRect.y = box.height - insets.bottom + 2;
            break;
        case BOTTOM:
            compRect.y = box.height - insets.bottom + 2
                    + ((insets.bottom - (5 / 2) - 2 - compDim.height) / 2);
            break;
        case BELOW_BOTTOM:
            compRect.y = box.height - compDim.height - 2;
            break;
        }// switch

        switch (titleJustification) {
        case CENTER:
            compRect.x = (box.width - compRect.width) / 2;
            break;
        case LEFT:
        case DEFAULT_JUSTIFICATION:
            // TEXT_INSET_H is the TitledBorder inset for the text; it keeps the title clear of the
            // corner.
            compRect.x = TEXT_INSET_H + insets.left;
            break;
        case RIGHT:
            compRect.x = (box.width - insets.right) - TEXT_INSET_H
                    - compRect.width;
            break;
        }// switch
        return compRect;
    }

} // ComponentTitledBorder
