/*
 * One recorded mouse event: its event id, the button mask and the position in screen coordinates.
 * It can be rebuilt from a data stream, replayed through a Robot, or written back to a stream.
 */
package unnamed;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.SwingUtilities;

/**
 * Aufzeichnen und Abspielen von Mausereignissen
 */
public class MouseAction extends Step
{
    public int button;
    public int screenX;
    public int screenY;

    public MouseAction(MouseEvent source)
    {
        order = source.getID();

        button = MouseEvent.BUTTON1_MASK;
        // If several buttons are held, BUTTON2 takes precedence over BUTTON3. With neither set,
        // BUTTON1 is kept.
        if ((source.getModifiers() & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK) {
            button = MouseEvent.BUTTON2_MASK;
        }
        else if ((source.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
            button = MouseEvent.BUTTON3_MASK;
        }

        Point p = source.getPoint();
        // Converts the component-relative point in place, so replay does not depend on where the
        // component is.
        SwingUtilities.convertPointToScreen (p, source.getComponent());
        screenX = p.x;
        screenY = p.y;
    }

    public MouseAction(DataInput dis) throws IOException
    {
        order = dis.readInt();
        button = dis.readInt();
        screenX = dis.readInt();
        screenY = dis.readInt();
    }

    public void play(Robot player)
    {
        try {
            if (contains(screenX, screenY)) {
                player.mouseMove(screenX, screenY);
                // Other event ids, such as clicks, only move the pointer.
                switch (order) {
                case MouseEvent.MOUSE_PRESSED:
                    player.mousePress(button);
                    break;
                case MouseEvent.MOUSE_RELEASED:
                    player.mouseRelease(button);
                    break;
                }
            }
        }
        catch (Exception fuck) { fuck.printStackTrace(); }
    }

    public void write(DataOutput dos) throws IOException
    {
        // Leading tag 2 comes before the fields. The DataInput constructor starts reading at
        // order, not at this tag.
        dos.writeInt(2);
        dos.writeInt(order);
        dos.writeInt(button);
        dos.writeInt(screenX);
        dos.writeInt(screenY);
    }
}
