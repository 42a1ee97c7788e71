/*
 * Something that can paint itself into given bounds and refresh its state.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public interface Paintable {
    void paint(Graphics2D graphics, Rectangle bounds);

    void refresh();
}
