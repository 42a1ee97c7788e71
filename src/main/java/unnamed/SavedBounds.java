/*
 * Plain record of a rectangle, an index, a name and a visible flag; the constructor copies the
 * rectangle and name, so null for either throws.
 */
package unnamed;

import java.awt.Rectangle;

public class SavedBounds
{
  public Rectangle bounds;
  public int index;
  public String name;
  public boolean visible;

  public SavedBounds(Rectangle bounds, int index, String name, boolean visible)
  {
    this.bounds = new Rectangle(bounds);
    this.index = index;
    this.name = new String(name);
    this.visible = visible;
  }
}
