/*
 * Renders a cell as the fixed text StringResources.values[46] with a trailing label from
 * CallDialogLabel.create() at the right edge; callers set only its background.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class TextPanel extends RendererPanel
{

  private JLabel  label;
  private JLabel  trailing;
	private final ItemTableCellRenderer owner;

  public TextPanel( ItemTableCellRenderer owner ) {
  	super( owner, new BorderLayout() );
		this.owner = owner;

  	setOpaque( true );
    setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 2 ) );
    
    trailing = CallDialogLabel.create();
    label = new JLabel( StringResources.values[ 46 ] );
    
    add( label, BorderLayout.CENTER );
    add( trailing, BorderLayout.EAST );
	}

}
