/*
 * Pairs a display name with a Color in two public fields.
 */
package unnamed;

import java.awt.Color;

public class NamedColor {
  public String name;

  public Color color;

  public NamedColor(String theName, Color theColor) {
    name = theName;
    color = theColor;
  }
}
