/*
 * Renders a table cell as an opaque panel with an empty text label filling the center and a
 * trailing label from CallDialogLabel.create() at the right edge, with a two-pixel right inset.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class BlankPanel extends RendererPanel
{

	private JLabel		label;
	private JLabel		trailing;
	private final ItemTableCellRenderer owner;
	
	public BlankPanel( ItemTableCellRenderer owner ) {
		super( owner, new BorderLayout() );
		this.owner = owner;

		setOpaque( true );
		setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 2 ) );

		trailing = CallDialogLabel.create();
		label = new JLabel();
		
		add( label, BorderLayout.CENTER );
		add( trailing, BorderLayout.EAST );
	}

}
