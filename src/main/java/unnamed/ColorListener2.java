package unnamed;

import java.awt.Color;

/**
 * Schnittstelle für Objekte, die ihre Farbeinstellungen ändern
 * können.
 */

public interface ColorListener2
{
   /**
    * Called with the newly chosen colour.
    */
   void onColorChanged(Color c);
}
