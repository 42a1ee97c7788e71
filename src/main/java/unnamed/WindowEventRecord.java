/*
 * Recorded step for a window event. It stores the event id in order, the window bounds and the
 * window's class name. It can be written to and read back from a data stream, and on play it
 * passes the bounds and class name to the main frame's storeBounds.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.WindowEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class WindowEventRecord extends Step {
    public Rectangle bounds;
    public String windowClass;

    public WindowEventRecord(WindowEvent event, Rectangle r) {
        this.order = event.getID();
        this.bounds = r;
        this.windowClass = event.getWindow().getClass().getName();
    }

    /**
     * Reads the fields in the order write emits them after the leading 4, so the caller must
     * already have consumed that type id.
     */
    public WindowEventRecord(DataInput in) throws IOException {
        this.order = in.readInt();
        this.bounds = new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt());
        this.windowClass = in.readUTF();
    }

    @Override
    public void play(Robot roboter) {
        try {
            // A failure is printed and not rethrown, so play returns normally.
            Globals.mainFrame.storeBounds(this.bounds, this.windowClass);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void write(DataOutput out) throws IOException {
        // record type id
        out.writeInt(4);
        out.writeInt(this.order);
        out.writeInt(this.bounds.x);
        out.writeInt(this.bounds.y);
        out.writeInt(this.bounds.width);
        out.writeInt(this.bounds.height);
        out.writeUTF(this.windowClass);
    }
}
