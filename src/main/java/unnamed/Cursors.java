/*
 * Provides shared mouse cursors. Two standard cursors and an invisible cursor are built when the
 * class loads. The image cursors are loaded through Globals.imageLoader on first request and then
 * cached, so later calls return the same Cursor object.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

public class Cursors
{
//------------------------------------------------------------------
    public static Cursor waitCursor   = new Cursor(Cursor.DEFAULT_CURSOR);
    public static Cursor moveCursor   = new Cursor(Cursor.CROSSHAIR_CURSOR);
    /**
     * Built once at class load by createHiddenCursor, so it exists before any caller needs it.
     */
    public static Cursor hiddenCursor = createHiddenCursor();

    private static Cursor pasteCursor   = null;
    private static Cursor pipetteCursor = null;

//------------------------------------------------------------------
    public static Cursor getPasteCursor()
    {
        if (pasteCursor == null)
            pasteCursor = Globals.imageLoader.loadCursor("c_paste.gif", 9, 9);

        return(pasteCursor);
    }

//------------------------------------------------------------------
    public static Cursor getPipetteCursor()
    {
        if (pipetteCursor == null)
            pipetteCursor = Globals.imageLoader.loadCursor("c_pipette.gif", 1, 14);

        return(pipetteCursor);
    }

    public static Cursor getCursor(byte which)
    {
        // Caches one cursor per byte value in ComponentAssets.cursors, and builds the file name
        // from the number, e.g. which = 3 loads "c_3.gif". A negative byte indexes below zero and
        // throws ArrayIndexOutOfBoundsException.
        if (ComponentAssets.cursors[which] == null)
            ComponentAssets.cursors[which] = Globals.imageLoader.loadCursor("c_" + which + ".gif", 9, 9);

        return(ComponentAssets.cursors[which]);
    }

    private static Cursor createHiddenCursor()
    {
        // A new TYPE_INT_ARGB image starts fully transparent, so the cursor draws nothing; its
        // size is the platform's best match for a 2 x 2 request.
        Dimension size = Toolkit.getDefaultToolkit().getBestCursorSize(2, 2);
        BufferedImage image = new BufferedImage(size.width, size.height,
                                                BufferedImage.TYPE_INT_ARGB);
        return Toolkit.getDefaultToolkit().createCustomCursor(image,
                                                              new Point(1, 1),
                                                              "HiddenCursor");
    }

}
