/*
 * A ViewPanel that paints background, label, then border, and shows a settings context menu when a
 * child changes.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;

public class ContentPanel extends ViewPanel
{


	public ContentPanel(PropertyBag e)
	{
		super(e);

		ComponentDropHandler.create( this, this );
	}


	public void drawContent( Graphics2D g2 )
	{
		paintBackground(g2);
		paintLabel(g2);
		paintBorder(g2, getWidth(), getHeight());
	}


	public void onChildChanged( int zpos, int z, Component cmp )
	{
		// Falls back to this panel when no component is given.
		ContextMenu5.getMenu(settings).show(((cmp == null) ? (Component)this : cmp), zpos, z );
	}

}
