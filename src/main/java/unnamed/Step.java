package unnamed;

import java.awt.Robot;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * A recorded step that can be replayed with a Robot and written to a stream.
 */
public abstract class Step implements Serializable {
    /**
     * Step shared by recording, playback and writing to a stream. Subclasses define how it plays
     * and how it is saved.
     */
    public int order;

    public abstract void play(Robot robot);

    public abstract void write(DataOutput stream) throws IOException;

    /**
     * The test is on the main frame, not on the step itself.
     */
    public final boolean contains(int x, int y) {
        return Globals.mainFrame.isOverWindow(x, y);
    }

}
