/*
 * Paints a hand-drawn 12-pixel check box over a gradient, a background image and the context's own
 * content, and toggles it on a mouse press. The checked state lives in context under
 * IntegerConstants.VALUE_80: mousePressed flips it and calls context.refresh(), and paintContent
 * reads it back on the next paint. bindData reacts only when that same key is passed in, and hands
 * 13 (checked) or 14 (unchecked) to context.controller.fetchThread.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class CheckBoxPanel extends PaintablePanel implements MouseListener {
    
    public CheckBoxPanel(TextLayoutElement para) {
        super(para);
        addMouseListener(this);
    }
    
    public void paintContent(Graphics g) {
        Dimension dim = getSize();
        paintGradient(g, 0, 0, dim.width, dim.height);
        paintBackgroundImage(g, 0, 0, dim.width, dim.height);
        context.paint(g);
        // position[1] is the x and position[0] the y coordinate of the box
        int[] position = context.getCheckBoxPosition();
        // The box is drawn after context.paint so it lies on top of the content, and before
        // paintBevel so the bevel frames everything.
        drawCheckBox(g, position[1], position[0], context.getBoolean(IntegerConstants.VALUE_80));
        paintBevel(g, dim.width, dim.height);
    }
    
    /**
     * Stacks shrinking filled squares for a sunken look: a 13-pixel highlight square, a 12-pixel
     * shadow square over it (leaving a one-pixel light edge right and bottom), then control and
     * dark-shadow layers, and finally a 9x9 light face starting at (x+2, y+2).
     */
    public void drawCheckBox(Graphics g, int x, int y, boolean checked) {
        g.setColor(SystemColor.controlLtHighlight);
        g.fillRect(x, y, 12 + 1, 12 + 1);
        g.setColor(SystemColor.controlShadow);
        g.fillRect(x, y, 12, 12);
        g.setColor(SystemColor.control);
        g.fillRect(x + 1, y + 1, 11, 11);
        g.setColor(SystemColor.controlDkShadow);
        g.fillRect(x + 1, y + 1, 10, 10);
        g.setColor(SystemColor.controlLtHighlight);
        g.fillRect(x + 2, y + 2, 9, 9);
        // The check mark is the polyline (x+4,y+6) to (x+6,y+8) to (x+10,y+4), drawn a second time
        // one pixel lower so it is two pixels thick.
        if (checked) {
            g.setColor(SystemColor.controlDkShadow);
            g.drawLine(x + 4, y + 6, x + 6, y + 8);
            g.drawLine(x + 6, y + 8, x + 10, y + 4);
            g.drawLine(x + 4, y + 6 + 1, x + 6, y + 8 + 1);
            g.drawLine(x + 6, y + 8 + 1, x + 10, y + 4 + 1);
        }
    }
    
    /**
     * The toggle happens on press, not on click. The new value is written back before refresh is
     * called.
     */
    public void mousePressed(MouseEvent mouseevent) {
        boolean checked = (context.getBoolean(IntegerConstants.VALUE_80));
        context.setBooleanProperty(IntegerConstants.VALUE_80, !checked);
        context.refresh();
    }
    
    public void mouseReleased(MouseEvent mouseevent) {
        /* empty */
    }
    
    public void mouseClicked(MouseEvent mouseevent) {
        /* empty */
    }
    
    public void mouseExited(MouseEvent mouseevent) {
        /* empty */
    }
    
    public void mouseEntered(MouseEvent mouseevent) {
        /* empty */
    }
    
    public void bindData(Object key) {
        // key must not be null, since equals is called on it; any key other than the check-box key
        // is ignored.
        if ((key.equals(IntegerConstants.VALUE_80))) {
            boolean checked = (context.getBoolean(IntegerConstants.VALUE_80));
            int i = checked ? 13 : 14;
            context.controller.fetchThread(i);
        }
    }
}
