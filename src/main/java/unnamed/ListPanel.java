/*
 * Renders a cell as the fixed text "[Liste]" with a trailing label from CallDialogLabel.create()
 * at the right edge; callers set only its background.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class ListPanel extends RendererPanel
{

  private JLabel  label;
  private JLabel  trailing;
	private final ItemTableCellRenderer owner;

  public ListPanel( ItemTableCellRenderer owner) {
  	super( owner, new BorderLayout() );
		this.owner = owner;

  	setOpaque( true );
    setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 2 ) );
    
    trailing = CallDialogLabel.create();
    label = new JLabel( "[Liste]" );
    
    add( label, BorderLayout.CENTER );
    add( trailing, BorderLayout.EAST );
	}
}
