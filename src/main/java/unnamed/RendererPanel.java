/*
 * Base for the cell renderer panels: it keeps the owning renderer and turns both region-repaint
 * overloads into no-ops, since the table only paints a renderer as a stamp.
 */
package unnamed;

import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;

public abstract class RendererPanel extends JPanel {
  
  private final ItemTableCellRenderer  owner;
  
  public RendererPanel( ItemTableCellRenderer owner, LayoutManager lm ) {
    super( lm );
  	this.owner = owner;
  }

	public void repaint(Rectangle r) {}
  
	public void repaint( long tm, int x, int y, int width, int height ) {}
}
