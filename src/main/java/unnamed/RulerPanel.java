/*
 * Vertical ruler, 22 pixels wide and 10000 long, painted once into an off-screen buffer and copied
 * to the screen on each repaint. Two marker panels move along it to show either a single origin or
 * the top and bottom edges of a viewport.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.UIManager;

public class RulerPanel extends RenderPane
{
    private int labelY;
    private AffineTransform affineTrans, backup;

    public RulerPanel(ImageEditor editor)
    {
        super(editor);

        // The buffer is 22 wide to match the tick x-range used in paintBuffer and 10000 tall to
        // cover every tick position.
        createBuffer(22, 10000);
    }

    public void updateUI()
    {
        createBuffer(22, 10000);
        super.updateUI();
    }

    public void setOrigin(int visibleY)
    {
        // With no extent given, the second marker goes to y = -1, one pixel above the ruler's top.
        positionMarkers(visibleY, -1);
    }

    public void setSelection(Rectangle viewport)
    {
        // The bottom marker sits on the last covered row: a viewport at y 40 with height 100 gives
        // 139.
        positionMarkers(viewport.y, viewport.y + viewport.height - 1);
    }

    private void positionMarkers(int topY, int bottomY)
    {
        leftPanel .setLocation(0, topY);
        rightPanel.setLocation(0, bottomY);
    }

    //===========================================================
    // draws the ruler ticks and rotated labels into the buffer

    public void paintBuffer(Graphics2D g)
    {
        g.setColor(UIManager.getColor("controlText"));

        for(int i = 1; i < 10000; i++)
        {
            if(i % 100 == 0)
            {
                title         = "" + i;
                textBounds    =  metrics.getStringBounds(title, g);
                // Shifting by half the label width centers the rotated text on its tick. For i 300
                // and a 20-pixel label, labelY is 310 and the text runs up to 290.
                labelY        = (int) (i + (textBounds.getWidth() / 2.0));
                backup        = g.getTransform();
                affineTrans   = AffineTransform.getRotateInstance(Math.toRadians(-90), gap, labelY);
                g.transform(affineTrans);
                g.drawString(title, gap, labelY);
                // Restoring the saved transform keeps the tick lines below unrotated.
                g.setTransform(backup);
                width = 10;
            }
            else if(i % 50 == 0)
            {
                width = 8;
            }
            else if(i %  10 == 0)
            {
                width = 6;
            }
            else if(i %  5 == 0)
            {
                width = 4;
            }
            else
            {
                width = 0;
            }

            // Tick lengths grow at multiples of 5, 10, 50 and 100 (4, 6, 8 and 10 pixels); other
            // rows get no tick.
            if(width > 0)
            {
                g.drawLine(22 - width, i, 22, i);
            }
        }

        g.setColor(UIManager.getColor("controlShadow"));
        g.drawLine(21, 0, 21, 10000);
    }

    //===========================================================

    public void paintContent(Graphics g)
    {
        g.drawImage(buffer, 0, 0, this);
    }

    //===========================================================
}
