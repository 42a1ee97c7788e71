package unnamed;

import java.awt.Dimension;

/**
 * Lets an implementer report its preferred Dimension through one method.
 */
public interface PreferredSizeProvider
{
  public Dimension getPreferredSize();
}
