/*
 * Editor panel that registers a PaintablePanel.HoverCursorListener for mouse and motion events
 * and, when the context flag is set, paints a JPEG loaded through the main window instead of
 * letting the context paint itself.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;

public class ImagePanel extends TextEditorBase
{
    private Image image;

    public ImagePanel(TextLayoutElement element)
    {
        super(element);

        PaintablePanel.HoverCursorListener l = new PaintablePanel.HoverCursorListener();
        addMouseListener(l);
        addMouseMotionListener(l);
    }

    public void paintOverlay(Graphics g)
    {
        if (context.flag)
        {
            // The load is tried on each paint until it returns non-null, then cached; for a style
            // key printing as "abc" the name is "abc.txtimg.jpg".
            if (image == null)
            {
                CellKey key = context.getStyle(IntegerConstants.VALUE_1);
                image = AppState.mainWindow.loadImage(key.toString() + ".txtimg.jpg", this, true);
            }

            if (image != null)
            {
                g.drawImage(image, 0, 0, this);
            }
        }
        else
        {
            context.paint(g);
        }
    }
}
