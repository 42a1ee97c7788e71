package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Panel for displaying a single color swatch inside the color swatch panel
 */
public class ColorSwatch extends JPanel implements MouseListener
{
    /**
     * the color the swatch is painted in
     */
    private Color color;

    /**
     * the default border when the swatch does not receive the mouse cursor
     */
    private Border normalBorder;

    /**
     * the empty border used while the mouse hovers over the swatch
     */
    private Border hoverBorder;

    /**
     * Create a color swatch painted in the given color
     * @param color the swatch color
     */
    public ColorSwatch(Color color)
    {
        this.color = color;

        // The etched colors are read once, so a later change of look and feel does not update
        // them.
        this.normalBorder = BorderFactory.createEtchedBorder(UIManager.getColor("controlShadow"), UIManager.getColor("controlLtHighlight"));
        this.hoverBorder = BorderFactory.createEmptyBorder();
        setBorder(normalBorder);
        setOpaque(true);
        setBackground(this.color);
        setToolTipText("RGB: " + color.getRed() + "," + color.getGreen() + "," + color.getBlue());

        // request to get notified about mouse events
        addMouseListener(this);
    }

    /**
     * Return the color of the swatch
     * @return the swatch color
     */
    public Color getColor()
    {
        return color;
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    /**
     * Show the popup menu or apply this color
     */
    public void mousePressed(MouseEvent e)
    {
        if (SwingUtilities.isRightMouseButton(e))
        {
            // A right click opens the popup instead of using the color.
            AppSettings2.selection.showPopup(this, e.getX(), e.getY());
        }
        else if (AppSettings.defaultMode == 2 && AppSettings2.activePage != null)
        {
            AppSettings2.activePage.onColorChanged(color);
            Globals.viewManager.setMode((byte) 0);
        }
        else
        {
            AppSettings2.selection.setSwatchColor(color);
        }
    }


    public void mouseReleased(MouseEvent e)
    {
    }

    /**
     * Remove the border while the mouse cursor hovers over the panel
     *
     * @param e the mouse event
     */
    public void mouseEntered(MouseEvent e)
    {
        // The border is removed while hovering, so the whole swatch shows its color.
        setBorder(hoverBorder);

        // show the pipette cursor while in color mode
        setCursor(AppSettings.defaultMode == 2 ?
	                  Cursors.getPipetteCursor() : Cursor.getDefaultCursor());
    }

    /**
     * Reset the border to the etched type
     *
     * @param e the mouse event
     */
    public void mouseExited(MouseEvent e)
    {
        setBorder(normalBorder);
    }

}
