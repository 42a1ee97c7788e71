/*
 * Callback for a color change, passing the new color and an id object.
 */
package unnamed;

import java.awt.Color;

public interface ColorListener {
   public void colorChanged(Color newValue, Object id);
}
