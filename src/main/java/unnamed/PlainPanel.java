/*
 * Renders a cell as an empty label with a trailing label at the right edge; the content is fixed,
 * so callers change only its background.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class PlainPanel extends RendererPanel
{

  private JLabel  label;
  private JLabel  trailing;
	private final ItemTableCellRenderer owner;
	
	public PlainPanel( ItemTableCellRenderer owner) {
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
